/*
 * Backs an expandable list whose groups are GroupInfo entries and whose children are ChildInfo
 * hadith rows, marking the filter string in each translated matan. Each child row has two links.
 * Share builds a text block, copies it to the clipboard and opens a send chooser. Detail opens a
 * modal dialog with the full entry. The public pesan field is shared state: every child bind
 * overwrites it, so each share click writes its own row's text back before shareAyat reads it.
 */
package pkh.apps.onedayonehadis.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import pkh.apps.onedayonehadis.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<GroupInfo> groupList;
    /**
     * Text last prepared for sharing; every getChildView call rewrites it and shareAyat reads it.
     */
    public String pesan;
    /**
     * The last detail dialog built; the close button dismisses whatever this field holds when it
     * is clicked.
     */
    private AlertDialog dialogBuilder;
    /**
     * Search string passed to highlight for every child row. It is not lowercased itself, so it
     * only matches when written in lowercase.
     */
    private String filter;

    public ExpandableListAdapter(Context context, ArrayList<GroupInfo> groupList, String filter) {
        this.context = context;
        this.groupList = groupList;
        this.filter = filter;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are looked up through the group's own list, so both positions must be in range
        // or ArrayList throws.
        ArrayList<ChildInfo> ayatList = groupList.get(groupPosition).getAyatList();
        return ayatList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its position within its group, so the same id repeats across groups.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Declared final so the detail click listener can still read this row's data later.
        final ChildInfo detailInfo = (ChildInfo) getChild(groupPosition, childPosition);
        // A recycled view is reused as it is, so every text, typeface, size and listener below is
        // set again on each bind and nothing from the earlier row survives.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_item, null);
        }
        TextView rawi_arab = (TextView) convertView
                .findViewById(R.id.ayatrawi);
        TextView matan_arab = (TextView) convertView
                .findViewById(R.id.ayatmatan);
        TextView rawi_id = (TextView) convertView
                .findViewById(R.id.artirawi);
        TextView matan_id = (TextView) convertView
                .findViewById(R.id.artimatan);
        TextView detail = (TextView) convertView
                .findViewById(R.id.detail_hadis);
        TextView share = (TextView) convertView
                .findViewById(R.id.share);

        rawi_arab.setText(detailInfo.getRawiArab());
        matan_arab.setText(detailInfo.getMatanArab());
        rawi_id.setText(detailInfo.getRawiID());
        matan_id.setText(detailInfo.getMatanID());
        // Replaces the plain text just set with a copy that has an orange background on each
        // filter match. Passing "" as matchtext selects highlight's first branch.
        matan_id.setText(highlight(filter,detailInfo.getMatanID(),""));

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran.ttf");
        rawi_arab.setTypeface(tf);
        matan_arab.setTypeface(tf);

        // The entry number follows a fixed label and the parts are separated by blank lines; null
        // parts appear as "null".
        pesan = detailInfo.getJudul() + "\n------------------\n" +
                "Sahih al-Bukhori:"+ detailInfo.getNoHadis()+"\n\n" +
                detailInfo.getRawiArab()+"\n\n" +
                detailInfo.getMatanArab()+"\n\n" +
                detailInfo.getRawiID()+"\n\n" +
                detailInfo.getMatanID()+"\n\n" +
                "Pesan :\n"+
                detailInfo.getPesan()+"\n\n";
        // the text of this row, shared when its share link is clicked
        final String rowPesan = pesan;

        // ORing in the underline flag keeps the paint flags already set.
        share.setPaintFlags(share.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row bound after this one will have replaced pesan, so this row's own copy is
                // restored before shareAyat reads the field.
                pesan = rowPesan;
                shareAyat();
            }
        });

        detail.setPaintFlags(detail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come from the row captured at bind time, not from a new lookup by
                // position.
                showDetailHadisDialog(
                        detailInfo.getJudul(),
                        detailInfo.getNoHadis(),
                        detailInfo.getRawiArab(),
                        detailInfo.getMatanArab(),
                        detailInfo.getRawiID(),
                        detailInfo.getMatanID(),
                        detailInfo.getPesan()
                );
            }
        });

        // setTextSize without a unit takes scaled pixels.
        int size_arab = 23, size_arti = 15;
        rawi_arab.setTextSize(size_arab);
        matan_arab.setTextSize(size_arab);
        rawi_id.setTextSize(size_arti);
        matan_id.setTextSize(size_arti);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildInfo> ayatList = groupList.get(groupPosition).getAyatList();
        return ayatList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupInfo groupInfo = (GroupInfo) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView groupName = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // Group names are trimmed for display, and a null name throws here.
        groupName.setText(groupInfo.getName().trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns originalText with an orange background span over each occurrence of search. It
     * returns the plain text when there is no match or search is empty.
     */
    private static CharSequence highlight(String search, String originalText,String matchtext) {
        String normalizedText;
        int start;

        if (matchtext.equals("")) {
            // Decomposes accented letters, drops the combining marks and lowercases, so "Niat"
            // becomes "niat" and the search "ni" is found at 0. Positions found here are then used
            // as positions in originalText.
            normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
            start = normalizedText.indexOf(search);
            // an empty search matches nothing to mark
            if (start < 0 || search.isEmpty()) {
                return originalText;
            } else {
                Spannable highlighted = new SpannableString(originalText);
                while (start >= 0) {
                    // Dropping marks or lowercasing can change the length, so indices are clamped
                    // to originalText to keep setSpan in bounds. For example, "niat" searched for
                    // "ni" marks 0..2; the next search starts at 2, finds nothing, and the loop
                    // ends.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + search.length(), originalText.length());
                    highlighted.setSpan(new BackgroundColorSpan(Color.parseColor("#ffab2d")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes at the end of the last mark, so marks never overlap:
                    // "aaaa" searched for "aa" marks 0..2 and then 2..4.
                    start = normalizedText.indexOf(search, spanEnd);
                }

                return highlighted;
            }
        } else {
            // With a separate matchtext, the first match is found in normalized matchtext, clamped
            // to matchtext's length and marked in originalText. Later matches are looked up in
            // originalText itself, without normalizing. The single call in getChildView passes "",
            // so this branch is not reached from there.
            String normalizedMatch = Normalizer.normalize(matchtext, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
            int int_start = normalizedMatch.indexOf(search);

            Log.d("ONE DAY ONE HADIS","int start span: "+int_start);


            if(normalizedMatch.indexOf(search) < 0 || search.isEmpty()) {
                return originalText;
            }else{
                Spannable highlighted = new SpannableString(originalText);
                while (int_start >= 0) {
                    int spanStart = Math.min(int_start, matchtext.length());
                    Log.d("ONE DAY ONE HADIS","spanStart: "+spanStart);
                    int spanEnd = Math.min(int_start + search.length(), matchtext.length());
                    Log.d("ONE DAY ONE HADIS","spanEnd: "+spanEnd);
                    highlighted.setSpan(new BackgroundColorSpan(Color.parseColor("#ffab2d")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int_start = originalText.indexOf(search, spanEnd);
                    Log.d("ONE DAY ONE HADIS","int start span process: "+int_start);
                }
                return highlighted;
            }
        }
    }

    /*
    To share Hadis (Arabic+Translation)
    */
    @SuppressLint("NewApi")
    private void shareAyat() {
        Bundle b = new Bundle();

        // Footer appended to pesan in both the newer clipboard path and the share intent.
        String teks_facebook = "\nvia Satu Hari Satu Hadis\n\n" +
                "Download aplikasi Satu Hari Satu Hadis di sini : http://short-link.example/app";

        // Below Honeycomb only the text-package clipboard manager exists, so the text goes in with
        // setText. Newer versions get a ClipData with an empty label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            clipboard.setText(pesan + "\nvia Satu Hari Satu Hadis\n\n" +
                    "Download aplikasi Satu Hari Satu Hadis : http://short-link.example/app");
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("", pesan+teks_facebook);
            clipboard.setPrimaryClip(clip);
        }

        // The chooser lists any app that accepts plain text, and EXTRA_TEXT carries the same text
        // the newer clipboard path copied.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, pesan+teks_facebook);
        context.startActivity(Intent.createChooser(shareIntent, "Share Satu Hari Satu Hadis via"));

        // This query runs after the chooser has started, so the toast appears whatever app the
        // user picks. It is shown once for each matching activity from the listed packages. The
        // toast tells the user to paste the text into the status field, which the clipboard copy
        // above makes possible.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;

            if(packageName.equals("com.facebook.katana") || packageName.equals("com.facebook.orca") ||
                    packageName.equals("com.facebook.android")) {
                Toast.makeText(context,
                        "Karena perubahan kebijakan pengguna di Facebook, konten dari hadis hanya bisa dibagikan dengan cara klik dan tahan pada kolom status Facebook lalu pilih `paste`)"
                        , Toast.LENGTH_LONG).show();
            }
        }

    }

    /*
    To show Detail Hadis
    */
    private void showDetailHadisDialog(String judul,String no_hadis,String rawi_arab,String matan_arab,
                                         String rawi_id,String matan_id,String pesan) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.custom_dialog, null, false);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
        // The dialog cannot be closed by back or an outside tap, so the close button is its only
        // way out.
        dialogBuilder = builder.create();
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setTitle("");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(alertLayout);
        // Gravity is written into the window attributes before the dialog is shown.
        dialogBuilder.getWindow().getAttributes().gravity = Gravity.CENTER;

        /*
        Dialog Element
        */
        TextView tvJudul = (TextView) alertLayout.findViewById(R.id.judul);
        TextView tvNoHadis = (TextView) alertLayout.findViewById(R.id.no_hadis);
        TextView tvRawiArab = (TextView) alertLayout.findViewById(R.id.ayatrawi);
        TextView tvMatanArab = (TextView) alertLayout.findViewById(R.id.ayatmatan);
        TextView tvRawiID = (TextView) alertLayout.findViewById(R.id.artirawi);
        TextView tvMatanID = (TextView) alertLayout.findViewById(R.id.artimatan);
        TextView tvPesan = (TextView) alertLayout.findViewById(R.id.pesan);

        /*
        Set to Element
        */
        Button close = (Button) alertLayout.findViewById(R.id.close);

        tvJudul.setText(judul);
        tvNoHadis.setText("Shahih Al-Bukhori:" + no_hadis);
        tvRawiArab.setText(rawi_arab);
        tvMatanArab.setText(matan_arab);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran.ttf");
        tvRawiArab.setTypeface(tf);
        tvMatanArab.setTypeface(tf);

        tvRawiArab.setGravity(Gravity.RIGHT);
        tvMatanArab.setGravity(Gravity.RIGHT);

        tvRawiID.setText(rawi_id);
        tvMatanID.setText(matan_id);

        // Puts each numbered point from 2 to 7 on its own line: "1. A 2. B" becomes "1. A\n2. B".
        // Point 1 stays on the first line, points 8 and later are not split, and a number only
        // matches when a space comes before it.
        String special_character = pesan;
        special_character = special_character.replace(" 2.","\n2."); special_character = special_character.replace(" 3.","\n3.");
        special_character = special_character.replace(" 4.","\n4."); special_character = special_character.replace(" 5.","\n5.");
        special_character = special_character.replace(" 6.","\n6."); special_character = special_character.replace(" 7.","\n7.");

        // The heading string resource goes on its own line above the reformatted text.
        tvPesan.setText(context.getResources().getString(R.string.pesan_hadis) + "\n"+ special_character);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        //show dialog
        if (dialogBuilder != null) {
            dialogBuilder.show();
        }

        tvRawiArab.setGravity(Gravity.RIGHT);
        tvMatanArab.setGravity(Gravity.RIGHT);
    }
}
