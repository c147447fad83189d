/*
 * Shows one day's hadith in a two-page pager under a header with the Gregorian and Hijri dates,
 * plus previous and next day buttons and a bookmark toggle. The day is held as poin, an offset in
 * days from today, which travels in fragment arguments: the arrow buttons replace this fragment
 * with a new instance carrying the current poin and a direction, and onCreateView applies the
 * step. The pager adapter copies poin and the computed dates into each child page's bundle and
 * registers this fragment as the child's hadisListener. Through that listener, selectCurrentHadits
 * receives the shown hadith's row, which the bookmark toggle then uses. A Room database is opened
 * in onCreateView and closed in onDestroyView.
 */
package pkh.apps.onedayonehadis;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.ummulquro.Utility;
import pkh.apps.onedayonehadis.utils.DataBookmark;
import pkh.apps.onedayonehadis.utils.Hadits;
import pkh.apps.onedayonehadis.utils.LocalData;

public class HadisBasePagerFragment extends Fragment implements TodayHadisListener {
    public static final String TAG = "ONE DAY ONE HADIS";

    //widget
    private TextView txtHeaderHari;
    private TextView txtTglHijr;

    private Button btnHadisKemarin;
    private Button btnHadisBesok;
    private Button btnBookmark;


    private ViewPagerAdapterHadis pagerAdapter;
    private String[] tabs;
    private ViewPager viewPager;

    //pref
    private SharedPreferences settings;

    public Cursor mycur;
    /**
     * Offset in days from the current date: 0 is today, -1 yesterday, 2 the day after tomorrow. It
     * drives both the Gregorian date and, together with nilaiPergeseran, the Hijri date.
     */
    public int poin;

    public static final String SELECTION_HADIS = "selectHadisHariIni";

    /**
     * The "hari" argument, which is "kemarin" or "besok" after arrow navigation and otherwise
     * null. It is forwarded unchanged to both child pages.
     */
    private String h;
    /**
     * Forwarded to the child pages only when non-null.
     */
    private String shareStat;

    /**
     * hari is a Calendar.DAY_OF_WEEK value (1 = Sunday) and bulan is a 1-based month. The three
     * Hijri parts come either from Joda's IslamicChronology or directly from the arguments.
     */
    private int hari, tanggal, bulan, tahun, tdyHijr, blnHij, yearHijr;
    /**
     * Days added only before the Hijri conversion. The Gregorian header date is never shifted by
     * it.
     */
    private int nilaiPergeseran = 0;

    public Chronology iso, hijri;

    /**
     * These three fields stay null until selectCurrentHadits runs. The bookmark listener reads
     * them to look up, save or delete bookmarks.
     */
    private String currentHaditsNo;
    private String currentHaditsTitle;
    private String currentHaditsTitleEN;

    private Tracker mTracker;

    private Hadits.Time[] selectedTime;

    private LocalData localData;
    private DataBookmark.Model bookmarks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.basehadis, container, false);
        txtHeaderHari = (TextView) rootView.findViewById(R.id.header_hari);
        txtTglHijr = (TextView) rootView.findViewById(R.id.header_tgl);
        btnHadisKemarin = (Button) rootView.findViewById(R.id.hadis_left_arrow);
        btnHadisBesok = (Button) rootView.findViewById(R.id.hadis_right_arrow);
        btnBookmark = (Button) rootView.findViewById(R.id.btn_bookmark);

        tabs = getResources().getStringArray(R.array.hadis_arrays);
        pagerAdapter = new ViewPagerAdapterHadis(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.act_pelatihan_pager);

        viewPager.setOnPageChangeListener(onPageChangeListener);

        viewPager.setAdapter(pagerAdapter);

        btnBookmark.setOnClickListener(bookmark_clicked);

        // allowMainThreadQueries is required because the bookmark lookups in selectCurrentHadits
        // and in the click listener run on the UI thread. Each created view opens its own database
        // instance, and onDestroyView closes it.
        localData = Room.databaseBuilder(getContext(), LocalData.class, "local_db")
                .allowMainThreadQueries()
                .build();

        bookmarks = localData.Bookmark();

        // day offset applied to the hijri date calculation
        String pergeseran = Pengaturan.getPergeseranPerhitungan(getActivity());
        if (pergeseran.equals("-2")) {
            nilaiPergeseran = -2;
        } else if (pergeseran.equals("-1")) {
            nilaiPergeseran = -1;
        } else if (pergeseran.equals("0")) {
            nilaiPergeseran = 0;
        } else if (pergeseran.equals("1")) {
            nilaiPergeseran = 1;
        } else if (pergeseran.equals("2")) {
            nilaiPergeseran = 2;
        }

        Bundle data = getArguments();
        // Without arguments the fragment shows today. poin is 0, so cal.add leaves the current
        // date unchanged.
        if (data == null) {
            poin = 0;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, poin);
            hari = cal.get(Calendar.DAY_OF_WEEK);
            tanggal = cal.get(Calendar.DAY_OF_MONTH);
            bulan = cal.get(Calendar.MONTH) + 1;
            tahun = cal.get(Calendar.YEAR);

            // Shifts today by the offset, builds an ISO LocalDate in the device zone, and converts
            // it through java.util.Date into IslamicChronology. For example, with an offset of -1
            // yesterday's Gregorian date is converted, so the Hijri day shown is one less than the
            // library's value for today, while the Gregorian header still shows today.
            Calendar myCal = Calendar.getInstance();
            myCal.add(Calendar.DATE, nilaiPergeseran);
            int tanggalIslam = myCal.get(Calendar.DAY_OF_MONTH);
            int bulanIslam = myCal.get(Calendar.MONTH) + 1;
            int tahunIslam = myCal.get(Calendar.YEAR);

            iso = ISOChronology.getInstance(DateTimeZone.forTimeZone(myCal.getTimeZone()));
            hijri = IslamicChronology.getInstance(DateTimeZone.forTimeZone(myCal.getTimeZone()));

            LocalDate date = new LocalDate(tahunIslam, bulanIslam, tanggalIslam, iso);
            LocalDate islam = new LocalDate(date.toDate(), hijri);

            blnHij = islam.getMonthOfYear();
            tdyHijr = islam.getDayOfMonth();
            yearHijr = islam.getYear();
        } else {
            // poin is read from the arguments only when "hari" is present and is then stepped by
            // one. For example, poin 0 with "kemarin" becomes -1, so cal moves to yesterday. When
            // "hari" is absent, poin keeps its default of 0.
            h = (String) data.get("hari");
            shareStat = (String) data.get("share");
            if (h != null) {
                Log.d(TAG, "h =" + h);
                poin = (int) data.get("poin");
                if (h.equals("kemarin")) {
                    poin = poin - 1;
                } else if (h.equals("besok")) {
                    poin = poin + 1;
                }
            }

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, poin);
            hari = cal.get(Calendar.DAY_OF_WEEK);
            tanggal = cal.get(Calendar.DAY_OF_MONTH);
            bulan = cal.get(Calendar.MONTH) + 1;
            tahun = cal.get(Calendar.YEAR);

            // Bundles built by the pager adapter contain all of these keys. In that case all seven
            // date values are taken as given and overwrite the Calendar values just computed. The
            // arrow buttons' bundles carry only "hari" and "poin", so they fall through to the
            // recomputation below.
            if (data.get("todayHijri") != null && data.get("monthHijri") != null
                    && data.get("yearHijri") != null) {
                tdyHijr = (int) data.get("todayHijri");
                blnHij = (int) data.get("monthHijri");
                yearHijr = (int) data.get("yearHijri");

                hari = (int) data.get("hariMas");
                tanggal = (int) data.get("tglMas");
                bulan = (int) data.get("monthMas");
                tahun = (int) data.get("yearMas");
            } else {
                Calendar myCal = Calendar.getInstance();
                // The Hijri source date combines the day offset and the calculation shift. For
                // example, poin -1 with an offset of 1 converts today's Gregorian date.
                myCal.add(Calendar.DATE, poin + nilaiPergeseran);
                int tanggalIslam = myCal.get(Calendar.DAY_OF_MONTH);
                int bulanIslam = myCal.get(Calendar.MONTH) + 1;
                int tahunIslam = myCal.get(Calendar.YEAR);

                iso = ISOChronology.getInstance(DateTimeZone.forTimeZone(myCal.getTimeZone()));
                hijri = IslamicChronology.getInstance(DateTimeZone.forTimeZone(myCal.getTimeZone()));

                LocalDate date = new LocalDate(tahunIslam, bulanIslam, tanggalIslam, iso);
                LocalDate islam = new LocalDate(date.toDate(), hijri);

                blnHij = islam.getMonthOfYear();
                tdyHijr = islam.getDayOfMonth();
                yearHijr = islam.getYear();
            }
        }
        // The header reads "day month year - hijriDay hijriMonth hijriYear", with the names
        // supplied by Utility from the numeric month and weekday fields.
        String bulanHijriah = Utility.convertMonthHijriToID(blnHij);
        String harinya = Utility.convertDateDaytoHariArab(hari);

        String masehi = tanggal + " " + Utility.convertDateMonthToID(bulan)
                + " " + tahun;
        String hijriah = tdyHijr + " " + bulanHijriah + " " + yearHijr;
        txtTglHijr.setText(masehi + " - " + hijriah);

        txtHeaderHari.setText(harinya);

        // Held in a final local so that both anonymous listeners below can send their click
        // events.
        final Tracker tracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();

        btnHadisKemarin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current poin is passed as is. The new instance applies the -1 itself in
                // onCreateView.
                hadisKemarin(poin);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Klik Menu")
                        .setAction("Hadis Kemarin")
                        .setLabel("Hadis Kemarin")
                        .build());
            }
        });

        btnHadisBesok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hadisBesok(poin);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Klik Menu")
                        .setAction("Hadis Besok")
                        .setLabel("Hadis Besok")
                        .build());
            }
        });

        Log.d(TAG, "poin : " + poin);
        Log.d(TAG, "bln Hij : " + bulanHijriah);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the Room build in onCreateView, so each database instance is released
        // together with its view.
        localData.close();
    }

    @Override
    public void selectCurrentHadits(Cursor crs) {
        btnBookmark.setBackgroundResource(R.drawable.ic_bookmark);

        currentHaditsNo = crs.getString(crs.getColumnIndex("NoHadis"));
        currentHaditsTitle = crs.getString(crs.getColumnIndex("Judul"));

        if (crs.getColumnIndex("JudulEN") >= 0)
            currentHaditsTitleEN = crs.getString(crs.getColumnIndex("JudulEN"));
        else
            currentHaditsTitleEN = currentHaditsTitle;

        if (currentHaditsNo != null) {
            List<DataBookmark> item = bookmarks.getByHaditsNo(currentHaditsNo);

            if (item.size() > 0) {
                btnBookmark.setBackgroundResource(R.drawable.ic_bookmarked);
            }

            btnBookmark.setVisibility(View.VISIBLE);
        }
        else
            btnBookmark.setVisibility(View.GONE);

        btnBookmark.bringToFront();
    }

    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            pagerAdapter.getItem(position);
        }
    };

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            viewPager.setCurrentItem(tab.getPosition());
            Log.d(TAG, "tab : " + tab.getPosition());
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadTip, which reads the settings field assigned here.
        settingPreferences();

        int statTip = loadTip();
        // The Hint activity opens on every creation for as long as "statHint1" has never been
        // stored.
        if (statTip == -1) {
            Intent openTip = new Intent(getActivity(), Hint.class);
            getActivity().startActivity(openTip);
        }

        //google analytics objek tracker
        mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
    }

    private void settingPreferences() {
        // Records under "FragName" which screen is showing. This method writes "HADIS", and the
        // arrow navigation writes "HADISHARIINI".
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
        settings.edit().putString("FragName", "HADIS").apply();
    }

    /**
     * Swaps in a fresh instance tagged "HADISHARIINI" in content_frame, with arguments carrying
     * "kemarin" and the current index. Because addToBackStack is not called, Back does not step
     * through the visited days.
     */
    public void hadisKemarin(int index) {
        HadisBasePagerFragment hadis = new HadisBasePagerFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, hadis, "HADISHARIINI");
        Bundle b = new Bundle();
        b.putString("hari", "kemarin");
        b.putInt("poin", index);
        hadis.setArguments(b);
        transaction.commit();
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
        settings.edit().putString("FragName", "HADISHARIINI").apply();
    }

    /**
     * Mirrors hadisKemarin with "besok", so the new instance adds one day to index.
     */
    public void hadisBesok(int index) {
        HadisBasePagerFragment hadis = new HadisBasePagerFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, hadis, "HADISHARIINI");
        Bundle b = new Bundle();
        b.putString("hari", "besok");
        b.putInt("poin", index);
        hadis.setArguments(b);
        transaction.commit();
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
        settings.edit().putString("FragName", "HADISHARIINI").apply();
    }

    private int loadTip() {
        // Returns -1 when the key has never been stored, which onCreate treats as a signal to show
        // the hint.
        int tip = settings.getInt("statHint1", -1);
        return tip;
    }

    /**
     * Builds each page fresh with a copy of this fragment's date fields, so the children never
     * repeat the date calculation. Only positions 0 and 1 yield a fragment; any other position
     * gets null.
     */
    public class ViewPagerAdapterHadis extends FragmentStatePagerAdapter {
        public ViewPagerAdapterHadis(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    HadisHariIniFragment hariIni = new HadisHariIniFragment();
                    hariIni.hadisListener = HadisBasePagerFragment.this;

                    Bundle bdl = new Bundle();
                    bdl.putString("hari", h);
                    bdl.putInt("poin", poin);
                    if (shareStat != null)
                        bdl.putString("share", shareStat);

                    try {

                        // These keys match those checked in onCreateView, so a fragment that
                        // receives this bundle takes the given-dates branch.
                        bdl.putInt("todayHijri", tdyHijr);
                        bdl.putInt("monthHijri", blnHij);
                        bdl.putInt("yearHijri", yearHijr);
                        bdl.putInt("hariMas", hari);
                        bdl.putInt("tglMas", tanggal);
                        bdl.putInt("monthMas", bulan);
                        bdl.putInt("yearMas", tahun);

                    } catch (NumberFormatException e) {

                        Log.d(TAG, "error!");
                    }

                    hariIni.setArguments(bdl);

                    return hariIni;
                case 1:
                    PesanHadisHariIniFragment pesan = new PesanHadisHariIniFragment();
                    pesan.hadisListener = HadisBasePagerFragment.this;

                    Bundle pesanBdl = new Bundle();
                    pesanBdl.putString("hari", h);
                    pesanBdl.putInt("poin", poin);
                    if (shareStat != null)
                        pesanBdl.putString("share", shareStat);

                    try {

                        // Uses the same keys and values as page 0, so both pages show the same
                        // day.
                        pesanBdl.putInt("todayHijri", tdyHijr);
                        pesanBdl.putInt("monthHijri", blnHij);
                        pesanBdl.putInt("yearHijri", yearHijr);
                        pesanBdl.putInt("hariMas", hari);
                        pesanBdl.putInt("tglMas", tanggal);
                        pesanBdl.putInt("monthMas", bulan);
                        pesanBdl.putInt("yearMas", tahun);

                    } catch (NumberFormatException e) {

                        Log.d(TAG, "error!");
                    }

                    pesan.setArguments(pesanBdl);

                    return pesan;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are upper-cased with the default locale's rules.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:

                    return tabs[0].toUpperCase(l);
                case 1:
                    return tabs[1].toUpperCase(l);
            }
            return null;
        }

    }

    /**
     * Acts as a toggle. If any rows exist for the current hadith number, all of them are deleted,
     * duplicates included, and the icon is cleared. Otherwise a single row is saved with the
     * current time in milliseconds and both titles. The button is visible only when
     * selectCurrentHadits has found a non-null number.
     */
    private Button.OnClickListener bookmark_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<DataBookmark> item = bookmarks.getByHaditsNo(currentHaditsNo);
            if (item.size() > 0) {
                for(DataBookmark b : item)
                    bookmarks.delete(b);

                btnBookmark.setBackgroundResource(R.drawable.ic_bookmark);
            }
            else {
                DataBookmark data = new DataBookmark();
                data.haditsNo = currentHaditsNo;
                data.markedOn = DateTime.now().getMillis();
                data.haditsTitle = currentHaditsTitle;
                data.haditsTitleEN = currentHaditsTitleEN;

                bookmarks.save(data);

                btnBookmark.setBackgroundResource(R.drawable.ic_bookmarked);
            }
        }
    };
}
