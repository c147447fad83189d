/*
 * Shows one month of the Hijri calendar as a grid, gives the chosen date in Gregorian terms too,
 * and opens the hadith pages for a long-pressed day. onCreate reads the language choice into the
 * static isArabicUI flag and records this screen in shared preferences. onCreateView then builds
 * the weekday header once and fills the day grid from the HijriCalendar object through initDays,
 * which the arrow buttons and onMonthChanged call again after moving that object's month. The
 * user's day offset from Pengaturan shifts which Gregorian day counts as today before Joda-Time
 * converts it to the Islamic chronology, and the same offset is used when marking today in the
 * grid and when building the long-press arguments. A tap marks one cell through lastSelectedDay
 * and updates the title, while a long press replaces this fragment with HadisBasePagerFragment.
 */
package pkh.apps.onedayonehadis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.ummulquro.HijriCalendar;
import pkh.apps.onedayonehadis.ummulquro.HijriCalendarDialog;
import pkh.apps.onedayonehadis.ummulquro.MonthDialog;
import pkh.apps.onedayonehadis.ummulquro.Utility;

public class KalenderHijriCustomWidy extends Fragment implements HijriCalendarDialog.OnDateSetListener, MonthDialog.OnMonthChanged {


    /**
     * TAG is both the log tag and the name of the SharedPreferences file opened in onCreate and in
     * the cell handlers.
     */
    public String TAG = "ONE DAY ONE HADIS";

    /**
     * Hijri month name for today's date after the offset, used in the title built by onCreateView.
     */
    public String bln;
    private String[] days;
    private View view;
    private Button leftArrowButton;
    private Button rightArrowButton;
    private TableLayout tableLayout;
    private TextView monthTextView;
    private TextView yearTextView;
    private TableRow daysHeader;
    private HijriCalendar calendar;
    private List<TextView> textViewList;
    /**
     * Today's Gregorian day of month, without the offset.
     */
    private int tanggal;
    /**
     * Cell whose highlight is reset on the next tap.
     */
    private TextView lastSelectedDay;
    public static final int ARABIC = 1;
    public static final int ENGLISH = 2;
    private ImageView check;
    /**
     * Static, so every instance of this fragment shares one language choice, including the fresh
     * one the Today button creates. onCreate changes it only for the stored values "0" and "1".
     */
    public static boolean isArabicUI;
    private Context context;
    private Button hadishariini;
    public SharedPreferences settings ;
    /**
     * todayInHijri is today's Hijri day in the same digits as the grid cells, so a tap can compare
     * a cell's text with it to restore the today style.
     */
    public String todayInHijri, yearHijri;
    /**
     * Day offset from Pengaturan. Integer.parseInt throws NumberFormatException on a non-numeric
     * setting, and initDays reads it again for every cell.
     */
    private int calibratevalue;
    public SharedPreferences.Editor editor;
    public Chronology iso, hijri;

    private TextView monthTitleTextView;
    private Tracker mTracker;


    /**
     * onCreate always runs first in the fragment lifecycle and sets context, which everything here
     * uses. textViewList and calendar are created before flowFunctions because initDays needs
     * both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hijri_calendar_fragment, container, false);

        tableLayout = (TableLayout) view.findViewById(R.id.calendarTableLayout);
        monthTextView = (TextView) view.findViewById(R.id.monthTextView);
        yearTextView = (TextView) view.findViewById(R.id.yearTextView);

        days = context.getResources().getStringArray(R.array.days);

        leftArrowButton = (Button) view.findViewById(R.id.calendar_left_arrow);
        leftArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows only move the HijriCalendar's month; initDays then rebuilds every
                // cell from its new state.
                calendar.minusMonth();
                initDays();
            }
        });
        rightArrowButton = (Button) view.findViewById(R.id.calendar_right_arrow);
        rightArrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.plusMonth();
                initDays();
            }
        });


        textViewList = new ArrayList<TextView>();
        calendar = new HijriCalendar(context);
        flowFunctions();

        // The check image is visible when the screen opens and is hidden by the first tap on a
        // dated cell.
        check = (ImageView) view.findViewById(R.id.check);
        check.setVisibility(View.VISIBLE);

        monthTitleTextView = (TextView) view.findViewById(R.id.calendar_month_year_textview);

        calibratevalue = Integer.parseInt(Pengaturan.getPergeseranPerhitungan(getContext()));
        Log.d(TAG, "getCalibrateValue Fragment : " + calibratevalue);

        Calendar nowMASIHI = Calendar.getInstance();
        Log.d("test", "hari : " + nowMASIHI.get(Calendar.DAY_OF_WEEK));

        tanggal = nowMASIHI.get(Calendar.DAY_OF_MONTH);
        String bulanMasihi = convertDateMonthToID((nowMASIHI.get(Calendar.MONTH) + 1));
        int tahunMasihi = nowMASIHI.get(Calendar.YEAR);

        // Today shifted by the offset, so offset 1 on the 15th gives the 16th, across month and
        // year ends. The Gregorian half of the title still uses the unshifted nowMASIHI.
        Calendar calibrated = Calendar.getInstance();
        calibrated.add(Calendar.DATE, calibratevalue);

        int day = calibrated.get(Calendar.DAY_OF_MONTH);
        int month = calibrated.get(Calendar.MONTH) + 1;
        int year = calibrated.get(Calendar.YEAR);

        // Both chronologies use the device time zone, so the conversion stays on the same calendar
        // day.
        DateTimeZone zone = DateTimeZone.forTimeZone(calibrated.getTimeZone());
        iso = ISOChronology.getInstance(zone);
        hijri = IslamicChronology.getInstance(zone);

        //utk mendapatkan bulan + tahun hijri untuk tanggal skrg di kalender masihi
        LocalDate isoDate = new LocalDate(year, month, day, iso);
        // toDate gives midnight of the shifted ISO date, and reading that instant in the Islamic
        // chronology yields the Hijri day, month and year.
        LocalDate hDate = new LocalDate(isoDate.toDate(), hijri);
        bln = convertMonthHijriToID(hDate.getMonthOfYear());

        int daySedangpilih = hDate.getDayOfMonth();
        int yearSedangdipilih = hDate.getYear();

        // Arabic UI writes day and year in Arabic digits through Utility, the same rule initDays
        // uses for cells, which keeps todayInHijri comparable with cell text.
        if(isArabicUI){
            todayInHijri = Utility.toArabicNumbers(""+daySedangpilih);
            yearHijri = Utility.toArabicNumbers(""+yearSedangdipilih);
        }else {
            todayInHijri = "" + daySedangpilih;
            yearHijri = "" + yearSedangdipilih;
        }

        String masihi = tanggal + " " + bulanMasihi + " " + tahunMasihi;
        // This local String shadows the hijri Chronology field for the rest of the method.
        String hijri = todayInHijri + " " + bln + " " + yearHijri;

        // The title reads Hijri day, month name and year, then " / ", then Gregorian day,
        // Indonesian month name and year.
        monthTitleTextView.setText(hijri + " / " + masihi);

        hadishariini = (Button) view.findViewById(R.id.hadishariini);
        hadishariini.setText(getResources().getString(R.string.today));
        hadishariini.setPaintFlags(hadishariini.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Replaces this fragment with a new instance under the tag "CALENDAR", so onCreate and
        // onCreateView run again from scratch.
        hadishariini.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KalenderHijriCustomWidy hariIni = new KalenderHijriCustomWidy();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame, hariIni, "CALENDAR");
                ft.commit();
            }
        });

        return view;
    }

    /**
     * Stores "CALENDAR" under FragName in the preferences named by TAG before any view exists.
     * commit writes synchronously.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getBaseContext();

        // Without this flag onPrepareOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        settings = getActivity().getSharedPreferences(TAG, 0);
        settings.edit().putString("FragName", "CALENDAR").commit();

        String bhs = Pengaturan.getBahasaKalender(getActivity());
        Log.d(TAG, "id bahasa : " + bhs);
        if (bhs.equals("0")) // english
            isArabicUI = false;
        else if (bhs.equals("1")) // arabic
            isArabicUI = true;

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        // The cast needs the Application to be MyApp, and onResume relies on mTracker being set
        // here.
        mTracker = application.getDefaultTracker();
    }

    /**
     * Header first, because initDays adds daysHeader as the table's first row.
     */
    private void flowFunctions() {
        initHeaderOfCalender();
        initDays();
    }

    /**
     * Hides the share action while this screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.share).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Only shows a toast with the values as received, separated by slashes.
     */
    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        Toast.makeText(getActivity(), year + "/" + monthOfYear + "/" + dayOfMonth, Toast.LENGTH_SHORT).show();
    }

    //calander header
    private void initHeaderOfCalender() {
        // Width 0 with weight 1 splits the row into seven equal columns.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        lp.setMargins(10, 5, 10, 5);

        daysHeader = new TableRow(context);
        daysHeader.setGravity(Gravity.CENTER);


        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.merah));
            } else if (i == 5) {
                textView.setTextColor(context.getResources().getColor(R.color.hijaumuda));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.coklattua));
            }
            textView.setLayoutParams(lp);
            textView.setTextSize(19);
            textView.setGravity(Gravity.CENTER);
            textView.setText(days[i]);
            daysHeader.addView(textView);
        }
    }

    //calender content
    private void initDays() {
        // removeAllViews detaches daysHeader from the table, which is what lets addView accept it
        // again instead of throwing for a view that already has a parent.
        tableLayout.removeAllViews();
        textViewList.clear();
        tableLayout.addView(daysHeader);
        updateCalenderInforamation();

        // Every row and cell shares these params objects; cells are 70 by 90 pixels with 2-pixel
        // margins.
        TableLayout.LayoutParams tableRowParams =
                new TableLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tableRowParams.setMargins(10, 0, 10, 0);

        TableRow.LayoutParams lp = new
                TableRow.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0,1);
        lp.width = 70;
        lp.height = 90;
        lp.setMargins(2, 2, 2, 2);

        // startDay is the next day number to write and stays 1 until the first day is placed.
        int startDay = 1;
        for (int i = 0; i < 5; i++) {
            TableRow tableRow = new TableRow (context);
            tableRow.setLayoutParams(tableRowParams);
            tableRow.setMinimumHeight(85);
            tableRow.setGravity(Gravity.CENTER);
            for (int j = 1; j <= 7; j++) {
                TextView dateNo = new TextView(context);
                dateNo.setLayoutParams(lp);
                dateNo.setTextSize(19);
                dateNo.setGravity(Gravity.CENTER);

                dateNo.setBackgroundResource(R.drawable.disable_cell);
                // Overwritten for every cell, so after the loops it holds the last cell built, not
                // a tapped one.
                lastSelectedDay = dateNo;
                dateNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView dt = (TextView) v;
                        // Blank cells ignore taps. A dated cell is converted to Gregorian without
                        // the offset, the previous cell's look is reset, and the title and the
                        // HijriCalendar's day are updated.
                        if (!dt.getText().toString().equals("")) {
                            SharedPreferences settings = getActivity().getSharedPreferences(TAG, 0);

                            Calendar nowMASIHIK = Calendar.getInstance();
                            int selectedHijriDate = Integer.parseInt(dt.getText().toString());

                            DateTimeZone zone = DateTimeZone.forTimeZone(nowMASIHIK.getTimeZone());
                            ISOChronology isoChronology = ISOChronology.getInstance(zone);
                            IslamicChronology islamicChronology = IslamicChronology.getInstance(zone);

                            //utk mendapatkan bulan + tahun Masihi
                            DateTime hDateMonth = new DateTime(calendar.getYear(), calendar.getMonth(), 1, 0, 0, islamicChronology).plusDays(selectedHijriDate - 1);
                            // hDateMonth is day 1 of the shown Hijri month plus (tapped day - 1),
                            // so tapping 10 adds 9 days and Joda handles month ends. The Gregorian
                            // result has no offset applied, unlike the long-press path.
                            DateTime isoMonth = new DateTime(hDateMonth, isoChronology);
                            Calendar cDateMonth = isoMonth.toCalendar(Locale.getDefault());


                            int MasihiDate = cDateMonth.get(Calendar.DATE);
                            String MasihiMonth = convertDateMonthToID(cDateMonth.get(Calendar.MONTH) + 1);
                            int MasihiYear = cDateMonth.get(Calendar.YEAR);

                            Log.d(TAG, "last selected : " + lastSelectedDay.getText().toString() + ", and today : " + todayInHijri);
                            Log.d(TAG, "current month : " + calendar.isCurrentMonth());
                            // The previous cell gets the today style back only when this is the
                            // current month and its text equals todayInHijri; otherwise it returns
                            // to the plain cell style.
                            if (lastSelectedDay != null) {
                                if (calendar.isCurrentMonth() == true && lastSelectedDay.getText().toString().equals(todayInHijri)) {
                                    lastSelectedDay.setBackgroundResource(R.drawable.blue_border_blue_bg);
                                    lastSelectedDay.setTextColor(context.getResources().getColor(R.color.hijautua));
                                    Log.d(TAG, "hijau");
                                } else {
                                    lastSelectedDay.setTextColor(context.getResources().getColor(R.color.coklattua));
                                    lastSelectedDay.setBackgroundResource(R.drawable.disable_cell);
                                }
                            }
                            // The tapped cell gets the pressed colour until the next tap resets
                            // it.
                            dt.setBackgroundResource(R.color.bg_cell_pressed);

                            dt.setTextColor(context.getResources().getColor(R.color.coklattua));
                            lastSelectedDay = dt;

                            // Local yearHijri shadows the field; digits follow isArabicUI like the
                            // grid.
                            String dateSelected_,yearHijri = "";
                            if(isArabicUI){
                                dateSelected_= Utility.toArabicNumbers(""+Integer.parseInt(dt.getText().toString()));
                                yearHijri = Utility.toArabicNumbers(""+calendar.getYear());
                            }else {
                                dateSelected_=""+Integer.parseInt(dt.getText().toString());
                                yearHijri = ""+calendar.getYear();
                            }

                            String masihi = MasihiDate + " "+ MasihiMonth + " "+MasihiYear;
                            String hijriMasihi = dateSelected_ + " "+ calendar.getMonthName() + " "+yearHijri;
                            monthTitleTextView.setText(hijriMasihi + " / " +masihi);

                            // Stores the tapped day in the HijriCalendar.
                            calendar.setDay(Integer.parseInt(dt.getText().toString()));
                            check.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                dateNo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        TextView dt = (TextView) v;
                        // empty cells carry no date
                        if (dt.getText().toString().equals(""))
                            return false;
                        SharedPreferences settings = getActivity().getSharedPreferences(TAG, 0);
                        // The offset is read again, so a changed setting applies here without
                        // rebuilding the grid.
                        int dayCalibrate = Integer.parseInt(Pengaturan.getPergeseranPerhitungan(context));
                        Calendar cnow = Calendar.getInstance();
                        cnow.add(Calendar.DATE, dayCalibrate);
                        // cnow only supplies the time zone; shifting it by the offset does not
                        // change the zone.
                        DateTimeZone zone = DateTimeZone.forTimeZone(cnow.getTimeZone());
                        ISOChronology isoChronology = ISOChronology.getInstance(zone);
                        IslamicChronology islamicChronology = IslamicChronology.getInstance(zone);

                        //utk mendapatkan hari + bln + tahun Masihi
                        int hijriLongPress = Integer.parseInt(dt.getText().toString());
                        // Same step as the tap handler: day 1 of the shown Hijri month plus
                        // (pressed day - 1).
                        DateTime hDateMonthX = new DateTime(calendar.getYear(), calendar.getMonth(), 1, 0, 0, islamicChronology).plusDays(hijriLongPress - 1);
                        // The offset moves the Gregorian date back: offset 1 and Gregorian day 15
                        // give tglMas 14, across month and year ends too.
                        DateTime isoMonthX = new DateTime(hDateMonthX, isoChronology).minusDays(dayCalibrate);

                        // m and y are the shown Hijri month and year, passed on with the pressed
                        // day.
                        int m = calendar.getMonth();
                        int y = calendar.getYear();

                        int d = isoMonthX.getDayOfMonth();
                        // Joda's day of week (1 = Monday) in Calendar's numbering (1 = Sunday).
                        int hari = isoMonthX.getDayOfWeek() % 7 + 1;
                        int monthMas = isoMonthX.getMonthOfYear();
                        int yearMas = isoMonthX.getYear();

                        // Replaces this fragment under the tag "HADISHARIINI"; the arguments are
                        // set before commit.
                        HadisBasePagerFragment hadisBasePagerFragment = new HadisBasePagerFragment();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.content_frame, hadisBasePagerFragment, "HADISHARIINI");
                        // HadisBasePagerFragment reads these keys. The "Mas" entries are Gregorian
                        // values.
                        Bundle a = new Bundle();
                        a.putInt("todayHijri", hijriLongPress);
                        a.putInt("monthHijri", m);
                        a.putInt("yearHijri", y);

                        a.putInt("hariMas", hari);
                        a.putInt("tglMas", d);
                        a.putInt("monthMas", monthMas);
                        a.putInt("yearMas", yearMas);

                        hadisBasePagerFragment.setArguments(a);
                        ft.commit();
                        return false;
                    }
                });

                // Column colours match the header: j 1 is header index 0 and j 6 is header index
                // 5.
                if (j == 1) {
                    dateNo.setTextColor(context.getResources().getColor(R.color.merah));
                } else if (j == 6) {
                    dateNo.setTextColor(context.getResources().getColor(R.color.hijaumuda));
                } else {
                    dateNo.setTextColor(context.getResources().getColor(R.color.coklattua));
                }

                // In the first row, cells stay blank until column getWeekStartFrom(). After that,
                // numbers run on consecutively up to getLastDayOfMonth().
                if (startDay <= calendar.getLastDayOfMonth()) {
                    // With getWeekStartFrom() 3, the first two cells stay blank, day 1 goes in the
                    // third column and the rest follow in order.
                    if (startDay == 1 && j == calendar.getWeekStartFrom()) {
                        dateNo.setText(isArabicUI ? Utility.toArabicNumbers(startDay + "") : startDay + "");
                        startDay++;
                    } else if (startDay != 1) {
                        dateNo.setText(isArabicUI ? Utility.toArabicNumbers(startDay + "") : startDay + "");
                        startDay++;
                    } else {
                        dateNo.setText("");
                    }
                } else {
                    dateNo.setText("");
                }
                // startDay has already moved past the number just written, so the test compares
                // written number + 1 - offset. Written 14 with offset 1 matches getDayOfMonth() ==
                // 14. Blank cells carry no day and are never marked.
                calibratevalue = Integer.parseInt(Pengaturan.getPergeseranPerhitungan(context));
                if (calendar.isCurrentMonth() && !dateNo.getText().toString().equals("") && ((startDay - calibratevalue) == calendar.getDayOfMonth())) {
                    dateNo.setBackgroundResource(R.drawable.blue_border_blue_bg);
                    dateNo.setTextColor(context.getResources().getColor(R.color.hijautua));
                }
                // initDays clears textViewList first, so after each rebuild it holds this month's
                // 35 cells in grid order.
                textViewList.add(dateNo);
                tableRow.addView(dateNo);
            }
            tableLayout.addView(tableRow);

        }
    }

    /**
     * The month name is shown as returned; the year uses Arabic or Western digits according to
     * isArabicUI.
     */
    private void updateCalenderInforamation() {
        monthTextView.setText("" + calendar.getMonthName());
        yearTextView.setText(isArabicUI ? Utility.toArabicNumbers(calendar.getYear() + "") : calendar.getYear() + "");

    }

    /**
     * MonthDialog passes the chosen month; the grid is redrawn from it.
     */
    @Override
    public void onMonthChanged(int currentMonth) {
        calendar.setMonth(currentMonth);
        initDays();
    }

    /**
     * Values other than ARABIC and ENGLISH are ignored. The flag is static, so the change reaches
     * every instance of this fragment.
     */
    public void setUILanguage(int language) {
        switch (language) {
            case ARABIC:
                isArabicUI = true;
                callSwitchLang("ar");
                break;
            case ENGLISH:
                isArabicUI = false;
                callSwitchLang("en");
                break;
        }
    }

    /**
     * Sets the process-wide default locale, which the tap handler's Locale.getDefault() then uses,
     * and applies it to the resources' configuration so later lookups resolve against ar or en.
     */
    private void callSwitchLang(String langCode) {

        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Sends a screen view named "Kalender" on every resume, using the tracker set in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Kalender");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Maps 1 to 12 to Indonesian month names; any other value gives an empty string. Callers add 1
     * to Calendar.MONTH because Calendar counts months from 0.
     */
    public String convertDateMonthToID(int month){
        String result = "";

        if(month==1)
            result = "Januari";
        else if(month==2)
            result = "Februari";
        else if(month==3)
            result = "Maret";
        else if(month==4)
            result = "April";
        else if(month==5)
            result = "Mei";
        else if(month==6)
            result = "Juni";
        else if(month==7)
            result = "Juli";
        else if(month==8)
            result = "Agustus";
        else if(month==9)
            result = "September";
        else if(month==10)
            result = "Oktober";
        else if(month==11)
            result = "November";
        else if(month==12)
            result = "Desember";

        return result;
    }

    /**
     * Maps a Hijri month of year, 1 for Muharram through 12, to its display name; any other value
     * gives an empty string.
     */
    public String convertMonthHijriToID(int month) {
        String result = "";

        if (month == 1)
            result = "Muharram";
        else if (month == 2)
            result = "Safar";
        else if (month == 3)
            result = "Rabi'ul Awal";
        else if (month == 4)
            result = "Rabi'ul Akhir";
        else if (month == 5)
            result = "Jumadil Awal";
        else if (month == 6)
            result = "Jumadil Akhir";
        else if (month == 7)
            result = "Rajab";
        else if (month == 8)
            result = "Sha'ban";
        else if (month == 9)
            result = "Ramadhan";
        else if (month == 10)
            result = "Syawal";
        else if (month == 11)
            result = "Dhu al-Qa'da";
        else if (month == 12)
            result = "Dzulhijjah";

        return result;
    }

    /**
     * Same callback signature as HijriCalendarDialog.OnDateSetListener, the listener this class
     * implements.
     */
    public interface OnDateSetListener {
        public void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
