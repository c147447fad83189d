/*
 * Shows the user's saved bookmarks as a list and opens the daily hadith pager at a chosen
 * bookmark. onCreateView reads every bookmark from the local Room database into the bookmarks
 * field and lists one title per entry in the same order. The click listener uses the tapped
 * position to pick the bookmark, looks up its hadith number in OdohTable to find its Hijri day and
 * month, and swaps a HadisBasePagerFragment into the content frame with the derived dates as
 * arguments.
 */
package pkh.apps.onedayonehadis;

import android.arch.persistence.room.Room;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.utils.DataBookmark;
import pkh.apps.onedayonehadis.utils.Helper;
import pkh.apps.onedayonehadis.utils.LocalData;

public class BookmarkFragment extends Fragment {
    private Tracker mTracker;

    private TextView lblTitle;
    private ListView bookmarkList;
    /**
     * Filled in onCreateView in the same order as the list rows, so a row position indexes
     * straight into it.
     */
    private List<DataBookmark> bookmarks;

    /**
     * Works only after onCreateView has filled bookmarks.
     */
    AdapterView.OnItemClickListener bookmark_clicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DataBookmark b = bookmarks.get(position);
            DBAdapter dba = DBAdapter.getDBAdapterInstance(getContext());
            dba.openDataBase();
            // Only the first matching row is read; if the hadith number has no row, the tap does
            // nothing.
            Cursor q = dba.selectRecordsFromDB("select * from OdohTable where NoHadis = ? limit 1",
                    new String[]{b.haditsNo});
            if(q.moveToFirst()) {
                int todayHijri = q.getInt(q.getColumnIndex("tgl"));
                int monthHijri = q.getInt(q.getColumnIndex("bulan"));
                // Day and month come from the table and go to Helper to get the matching Hijri
                // year and other calendar values for the pager's arguments.
                int[] hasil = Helper.getDayInfoFromHijri(todayHijri,monthHijri);
                Fragment f = new HadisBasePagerFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The tag lets other code find this pager through the fragment manager.
                fragmentTransaction.replace(R.id.content_frame, f, "HADISHARIINI");
                Bundle args = new Bundle();
                args.putInt("todayHijri",todayHijri);
                args.putInt("monthHijri",monthHijri);
                // Element 6 of the Helper result supplies the Hijri year, and elements 0 to 3
                // supply hariMas, tglMas, monthMas and yearMas.
                args.putInt("yearHijri",hasil[6]);
                args.putInt("hariMas",hasil[0]);
                args.putInt("tglMas",hasil[1]);
                args.putInt("monthMas",hasil[2]);
                args.putInt("yearMas",hasil[3]);
                // Arguments are attached before commit, so the new fragment has them when it is
                // created.
                f.setArguments(args);
                fragmentTransaction.commit();
            }
            // The cursor and database are closed whether or not a row was found.
            q.close();
            dba.close();
        }
    };

    public BookmarkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        lblTitle = (TextView) rootView.findViewById(R.id.title_topik);
        lblTitle.setText(getResources().getString(R.string.menu_bookmark));

        // allowMainThreadQueries lets the synchronous getAll call below run on the UI thread.
        LocalData db = Room.databaseBuilder(getContext(),
                LocalData.class, "local_db")
                .allowMainThreadQueries()
                .build();

        bookmarks = db.Bookmark().getAll();
        // The bookmarks are already copied into the list, so the database can be closed right
        // away.
        db.close();

        bookmarkList = rootView.findViewById(R.id.bookmark_list);
        ArrayList litem = new ArrayList(bookmarks.size());
        // English titles are used only when the lang preference is exactly "en"; any other value,
        // including the default "in", shows the default title.
        String lang = MyApp.getPrefString("lang", "in");
        for(DataBookmark b : bookmarks) {
            if(lang.equals("en")) {
                litem.add(b.haditsTitleEN);
            }
            else {
                litem.add(b.haditsTitle);
            }
        }
        ArrayAdapter la = new ArrayAdapter(getContext(),
                android.R.layout.simple_list_item_1,
                litem.toArray(new String[litem.size()]));
        bookmarkList.setAdapter(la);
        bookmarkList.setOnItemClickListener(bookmark_clicked);

        return rootView;
    }

}
