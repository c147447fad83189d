package pkh.apps.onedayonehadis.ummulquro;

import android.content.Context;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/**
 * The month shown by the calendar grid, in the Umm al-Qura calendar. It starts on today's month
 * with today's day selected.
 */
public class HijriCalendar {
    private final HijrahDate today = HijrahDate.now();
    private int year = today.get(ChronoField.YEAR);
    private int month = today.get(ChronoField.MONTH_OF_YEAR);
    private int day = today.get(ChronoField.DAY_OF_MONTH);

    public HijriCalendar(Context context) {
    }

    public int getYear() {
        return year;
    }

    /** 1..12 */
    public int getMonth() {
        return month;
    }

    public String getMonthName() {
        return Utility.convertMonthHijriToID(month);
    }

    /** the selected day */
    public int getDayOfMonth() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void plusMonth() {
        if (++month > 12) {
            month = 1;
            year++;
        }
    }

    public void minusMonth() {
        if (--month < 1) {
            month = 12;
            year--;
        }
    }

    public boolean isCurrentMonth() {
        return year == today.get(ChronoField.YEAR) && month == today.get(ChronoField.MONTH_OF_YEAR);
    }

    /** 29 or 30 */
    public int getLastDayOfMonth() {
        return HijrahDate.of(year, month, 1).lengthOfMonth();
    }

    /** the grid column of day 1: 1 = Sunday .. 7 = Saturday */
    public int getWeekStartFrom() {
        return HijrahDate.of(year, month, 1).get(ChronoField.DAY_OF_WEEK) % 7 + 1;
    }
}
