/*
 * Date and device helpers. getCalibratedValue reads the user's Hijri calibration setting.
 * getTodayInfo adds that value when converting today to Hijri, and getDayInfoFromHijri subtracts
 * it again when mapping a Hijri day back to Gregorian, so the two agree. md5 and getDeviceId turn
 * the Android ID into a hex digest. sendDeviceInfo posts that digest, a push token and some
 * preferences through Server on a new thread.
 */
package pkh.apps.onedayonehadis.utils;

import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.MyApp;
import pkh.apps.onedayonehadis.Pengaturan;

public class Helper {

    private static char[] hextable =
            new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Maps the setting strings "-2" to "2" to their integers; anything else gives 0.
     */
    public static int getCalibratedValue() {
        int adj = 0;
        String pergeseranPerhitungan = Pengaturan.getPergeseranPerhitungan(MyApp.getAppContext());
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
        return adj;
    }

    /**
     * Array layout: {weekday (1 = Sunday), date, month, year, hijriDay, hijriMonth, hijriYear}.
     * The Gregorian part is today unshifted. The Hijri part is the date of today plus the
     * calibration, e.g. with setting "-1" it is yesterday's Hijri date.
     */
    public static int[] getTodayInfo() {
        int adj = getCalibratedValue();

        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, 0);
        int day = today.get(Calendar.DAY_OF_WEEK);
        int date = today.get(Calendar.DATE);
        int month = today.get(Calendar.MONTH) + 1;
        int year = today.get(Calendar.YEAR);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, adj);
        int dd = c.get(Calendar.DATE);
        int mm = c.get(Calendar.MONTH) + 1;
        int yy = c.get(Calendar.YEAR);

        DateTimeZone tz = DateTimeZone.forTimeZone(c.getTimeZone());
        Chronology cIsoSource = ISOChronology.getInstance(tz);
        Chronology cHijri = IslamicChronology.getInstance(tz);
        LocalDate dt = new LocalDate(yy, mm, dd, cIsoSource);
        dt = new LocalDate(dt.toDate(), cHijri);
        int hijriMonth = dt.getMonthOfYear();
        int hijriDay = dt.getDayOfMonth();
        int hijriYear = dt.getYear();

        return new int[] { day, date, month, year, hijriDay, hijriMonth, hijriYear };
    }

    /**
     * Returns the same layout as getTodayInfo for the given Hijri day and month in the current
     * Hijri year.
     */
    public static int[] getDayInfoFromHijri(int hijriDay, int hijriMonth) {
        int adj = getCalibratedValue();

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, adj);
        DateTimeZone tz = DateTimeZone.forTimeZone(c.getTimeZone());
        Chronology cIsoSource = ISOChronology.getInstance(tz);
        Chronology cHijri = IslamicChronology.getInstance(tz);
        // The Hijri year comes from the current instant; c supplies only the time zone, so the
        // calibration does not change which year is chosen.
        DateTime hDateTime = new DateTime(cHijri);
        int hYear = hDateTime.getYear();
        // Built as the 1st of the month plus hijriDay - 1 days. A day past the month's end rolls
        // into the next month, while the returned hijriDay and hijriMonth stay as passed.
        hDateTime = new DateTime(hYear, hijriMonth, 1, 0, 0, cHijri).plusDays(hijriDay - 1);
        // the Gregorian day that the offset maps to this Hijri day
        DateTime isoDate = new DateTime(hDateTime, cIsoSource).minusDays(adj);

        // Weekday example: Joda gives Monday as 1 and Sunday as 7, and the formula below turns
        // these into 2 and 1.
        int date = isoDate.getDayOfMonth();
        int month = isoDate.getMonthOfYear();
        int year = isoDate.getYear();
        // Calendar numbering (1 = Sunday), as the readers of this day expect
        int day = isoDate.getDayOfWeek() % 7 + 1;

        return new int[] { day, date, month, year, hijriDay, hijriMonth, hYear };
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters, or an empty string if the MD5
     * algorithm is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes(), 0, s.length());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            String ret="";
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 256 and masking with 0xff turns the signed byte into 0 to 255. The high
                // nibble is written first, then the low one; e.g. byte -1 becomes 255, written
                // "ff".
                int c = messageDigest[i] + 256;
                c &= 0xff;
                c = (c >> 4) & 0x0f;
                ret += hextable[c];
                c = messageDigest[i] + 256;
                c &= 0xff;
                c = (c & 0x0f);
                ret += hextable[c];
            }
            return ret;
        } catch (NoSuchAlgorithmException e) {
            // do nothing
        }
        return "";
    }

    public static String getDeviceId() {
        return md5(Settings.Secure.getString(
                MyApp.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * The request runs on its own thread with a null listener, so neither success nor failure
     * reaches the caller.
     */
    public static void sendDeviceInfo(final String token) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("device_id", getDeviceId());
                map.put("token", token);
                map.put("os", "android");
                // lang defaults to "in" and data_version to an empty string when unset.
                map.put("lang", MyApp.getPrefString("lang", "in"));
                map.put("data_version", MyApp.getPrefString("db_version", ""));
                Server s = new Server(MyApp.getAppContext());
                s.post("device/register", map, null);
            }
        });
        t.start();
    }
}
