/*
 * Works out today's Gregorian and Hijri dates and looks up the hadith for a Hijri day in the
 * bundled database. GetTime shifts the current date by the user's calibration setting plus a day
 * offset. It then converts the shifted date with Joda's Islamic chronology. GetTodayTime and
 * GetTodayHadits pass the Hijri day and month of that result into GetHaditsOn. GetHaditsOn queries
 * odohTable and fills a HaditsInfo with the Arabic text and the fields for the current app
 * language.
 */
package pkh.apps.onedayonehadis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.Pengaturan;
import pkh.apps.onedayonehadis.db.DBAdapter;

public class Hadits {

    /**
     * Holder for one calendar reading: day is the Calendar weekday (1 = Sunday) and month is
     * 1-based.
     */
    public static class Time {
        public int hour;
        public int minute;
        public int day;
        public int date;
        public int month;
        public int year;
    }

    /**
     * One row of odohTable. The Arabic fields come from fixed columns and the rest from the
     * current language's columns; the rest stay null when the language is neither en nor in.
     */
    public static class HaditsInfo {
        public String NoHadis;
        public String Judul;
        public String MatanArabic;
        public String Matan;
        public String RawiTerakhirArabic;
        public String RawiTerakhir;
        public String Notifikasi;
        public String Pesan;
    }

    /**
     * Returns {gregorian, hijri}. Only the Hijri entry moves with the calibration and offsetHari.
     * The Gregorian entry, and the hour, minute and weekday in both entries, are read before the
     * shift, so they describe the present moment.
     */
    public static Time[] GetTime(Context context, int offsetHari) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        // The calibration setting is one of the strings "-2" to "2"; any other value keeps adj at
        // 0.
        int adj = 0;
        String pergeseranPerhitungan = Pengaturan.getPergeseranPerhitungan(context);
        if (pergeseranPerhitungan.equals("-2")) {
            adj = -2;
        } else if (pergeseranPerhitungan.equals("-1")) {
            adj = -1;
        } else if (pergeseranPerhitungan.equals("0")) {
            adj = 0;
        } else if (pergeseranPerhitungan.equals("1")) {
            adj = 1;
        } else if (pergeseranPerhitungan.equals("2")) {
            adj = 2;
        }

        int day = c.get(Calendar.DAY_OF_WEEK);
        int date = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        // This shift must come after the unshifted fields are read. Example: with setting "1" and
        // offsetHari 0 on 10 March, this gives 11 March, and its Hijri date is returned while
        // now.date stays 10.
        c.add(Calendar.DATE, adj + offsetHari);
        int dd = c.get(Calendar.DATE);
        int mm = c.get(Calendar.MONTH) + 1;
        int yy = c.get(Calendar.YEAR);

        DateTimeZone tz = DateTimeZone.forTimeZone(c.getTimeZone());
        Chronology cIsoSource = ISOChronology.getInstance(tz);
        Chronology cHijri = IslamicChronology.getInstance(tz);
        // The shifted Gregorian day is rebuilt in the device time zone and reread in the Islamic
        // chronology, so the Hijri fields are that day's Hijri date.
        LocalDate dt = new LocalDate(yy, mm, dd, cIsoSource);
        dt = new LocalDate(dt.toDate(), cHijri);
        int hijriMonth = dt.getMonthOfYear();
        int hijriDay = dt.getDayOfMonth();
        int hijriYear = dt.getYear();

        Time now = new Time();
        now.hour = hour;
        now.minute = min;
        now.day = day;
        now.date = date;
        now.month = month;
        now.year = year;

        Time hijri = new Time();
        hijri.hour = hour;
        hijri.minute = min;
        hijri.day = day;
        hijri.date = hijriDay;
        hijri.month = hijriMonth;
        hijri.year = hijriYear;

        return new Time[]{now, hijri};
    }

    public static Time[] GetTodayTime(Context context) {
        return GetTime(context, 0);
    }

    /**
     * Looks up by Hijri day and month only; the Hijri year plays no part.
     */
    public static HaditsInfo GetTodayHadits(Context context) {
        Time[] t = GetTodayTime(context);
        return GetHaditsOn(context, t[1].date, t[1].month);
    }

    public static HaditsInfo GetHaditsOn(Context context, int tanggal, int bulan) {
        SharedPreferences sp = context.getSharedPreferences("ONE DAY ONE HADIS", Context.MODE_PRIVATE);
        int ts = sp.getInt("Timestamp", 0);
        if (ts != 0) {
            DecimalFormat df = new DecimalFormat("00");
            Integer.parseInt(df.format(ts + 9));
        }

        DBAdapter adapter = DBAdapter.getDBAdapterInstance(context);
        SQLiteDatabase db = adapter.getReadableDatabase();
        String str1 = "SELECT * FROM odohTable WHERE tgl='" + tanggal + "' AND bulan='" + bulan + "' limit 1";
        // Matches tgl numerically through (tgl*1) over a window of up to three days ending at
        // tanggal, newest first, so a day without its own row gets the closest earlier one in the
        // same month. Example: tanggal 10 searches 8 to 10, while tanggal 1 or 2 searches only
        // that day. The window never crosses into the previous month.
        String str2 = "SELECT * FROM odohTable WHERE (tgl*1) between " + (tanggal >= 3 ? tanggal - 2 : tanggal)
                + " and " + tanggal + " AND bulan='" + bulan + "' order by (tgl*1) desc limit 1";

        Cursor c;
        db.beginTransaction();
        try {
            c = db.rawQuery(str2, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Returns null when no row matches; the cursor is closed on both paths.
        if(c.moveToFirst()) {
            HaditsInfo ret = new HaditsInfo();
            // The language preference defaults to "en".
            String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", "en");
            ret.NoHadis = c.getString(c.getColumnIndex("NoHadis"));
            ret.MatanArabic = c.getString(c.getColumnIndex("Matan"));
            ret.RawiTerakhirArabic = c.getString(c.getColumnIndex("RawiTerakhir"));
            if(lang.equals("en")) {
                ret.Judul = c.getString(c.getColumnIndex("JudulEN"));
                ret.Notifikasi = c.getString(c.getColumnIndex("NotifikasiEN"));
                ret.Matan = c.getString(c.getColumnIndex("MatanEN"));
                ret.RawiTerakhir = c.getString(c.getColumnIndex("RawiTerakhirEN"));
                ret.Pesan = c.getString(c.getColumnIndex("PesanEN"));
            } else if(lang.equals("in")) {
                ret.Judul = c.getString(c.getColumnIndex("Judul"));
                ret.Notifikasi = c.getString(c.getColumnIndex("Notifikasi"));
                ret.Matan = c.getString(c.getColumnIndex("MatanID"));
                ret.RawiTerakhir = c.getString(c.getColumnIndex("RawiTerakhirID"));
                ret.Pesan = c.getString(c.getColumnIndex("Pesan"));
            }
            c.close();
            return ret;
        } else {
            c.close();
            return null;
        }
    }
}
