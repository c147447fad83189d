package pkh.apps.onedayonehadis.ummulquro;

import android.content.Context;

/**
 * Names of days and months, and Arabic-Indic digits, for the headers and the calendar.
 */
public class Utility {
    public static Context baseContext;

    private static final String[] HARI_ARAB = { "الأحد", "الإثنين", "الثلاثاء", "الأربعاء",
            "الخميس", "الجمعة", "السبت" };
    private static final String[] HARI = { "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat",
            "Sabtu" };
    private static final String[] BULAN = { "Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember" };
    private static final String[] BULAN_HIJRI = { "Muharram", "Safar", "Rabi'ul Awal",
            "Rabi'ul Akhir", "Jumadil Awal", "Jumadil Akhir", "Rajab", "Sha'ban", "Ramadhan",
            "Syawal", "Dhu al-Qa'da", "Dzulhijjah" };

    /** day as Calendar.DAY_OF_WEEK, 1 = Sunday; any other value gives "" */
    public static String convertDateDaytoHariArab(int day) {
        return name(HARI_ARAB, day);
    }

    /** day as Calendar.DAY_OF_WEEK, 1 = Sunday; any other value gives "" */
    public static String convertDateDayToHari(int day) {
        return name(HARI, day);
    }

    /** month 1..12; any other value gives "" */
    public static String convertDateMonthToID(int month) {
        return name(BULAN, month);
    }

    /** Hijri month 1..12; any other value gives "" */
    public static String convertMonthHijriToID(int month) {
        return name(BULAN_HIJRI, month);
    }

    private static String name(String[] names, int number) {
        return number >= 1 && number <= names.length ? names[number - 1] : "";
    }

    /** "1447" becomes "١٤٤٧"; other characters stay. */
    public static String toArabicNumbers(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            sb.append(ch >= '0' && ch <= '9' ? (char) ('\u0660' + (ch - '0')) : ch);
        }
        return sb.toString();
    }
}
