/*
 * Robolectric tests of the Hijri calendar screen KalenderHijriCustomWidy, opened from the menu's
 * calendar action. Expected values are computed at run time rather than fixed. java.time's
 * HijrahDate gives the month layout, and Joda's IslamicChronology gives the Gregorian equivalents.
 * The tests cover the grid with today marked, month stepping, the today button, tap and long press
 * on days (including day 30 and Gregorian month boundaries), the day-offset preference and
 * Arabic-Indic numerals.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.actionMenu;
import static pkh.apps.onedayonehadis.TestSupport.day;
import static pkh.apps.onedayonehadis.TestSupport.shown;
import static pkh.apps.onedayonehadis.TestSupport.startMenu;
import static pkh.apps.onedayonehadis.TestSupport.text;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.ummulquro.Utility;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * The month the calendar opens on, read when the test instance is created.
     */
    private final HijrahDate today = HijrahDate.now();
    private final int year = today.get(ChronoField.YEAR);
    private final int month = today.get(ChronoField.MONTH_OF_YEAR);

    @Test
    public void calendarShowsTheMonthWithTodayMarkedAndStepsMonths() {
        MenuUtama menu = openCalendar("0");

        HijrahDate first = HijrahDate.of(year, month, 1);
        // Blank cells before day 1. DAY_OF_WEEK runs from 1 = Monday to 7 = Sunday, so % 7 gives 0
        // for Sunday up to 6 for Saturday, matching a Sunday-first grid; a month starting on
        // Wednesday (3) has 3 blanks.
        int blanks = first.get(ChronoField.DAY_OF_WEEK) % 7;
        // All 35 cells of the five rows: the day number where one belongs, and empty before day 1
        // and after the last day.
        for (int i = 0; i < 35; i++) {
            int number = i - blanks + 1;
            String expected = number >= 1 && number <= first.lengthOfMonth() ? "" + number : "";
            assertEquals("cell " + i, expected, cell(menu, i).getText().toString());
        }
        // Today's cell sits at the blanks plus the day of month minus one.
        TextView todayCell = cell(menu, blanks + today.get(ChronoField.DAY_OF_MONTH) - 1);
        assertEquals(R.drawable.blue_border_blue_bg, shadowOf(todayCell.getBackground()).getCreatedFromResId());
        int[] d = day(0);
        // As used here, day() gives the day of week at index 0, the Gregorian day, month and year
        // at 1..3, and the Hijri day, month and year at 4..6. The header shows the Hijri date,
        // then the Gregorian one.
        assertEquals(d[4] + " " + Utility.convertMonthHijriToID(d[5]) + " " + d[6] + " / " + d[1] + " "
                + Utility.convertDateMonthToID(d[2]) + " " + d[3], text(menu, R.id.calendar_month_year_textview));

        // Twelve steps forward wrap into the same month of next year; one step back then shows the
        // previous month, which is 12 when the current month is 1.
        for (int i = 0; i < 12; i++) {
            menu.findViewById(R.id.calendar_right_arrow).performClick();
        }
        assertEquals(Utility.convertMonthHijriToID(month), text(menu, R.id.monthTextView));
        assertEquals("" + (year + 1), text(menu, R.id.yearTextView));
        menu.findViewById(R.id.calendar_left_arrow).performClick();
        assertEquals(Utility.convertMonthHijriToID(month == 1 ? 12 : month - 1), text(menu, R.id.monthTextView));

        Fragment shown = shown(menu);
        // The today button puts a new calendar fragment in place, back on the current month and
        // year.
        menu.findViewById(R.id.hadishariini).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(shown, shown(menu));
        assertEquals("" + year, text(menu, R.id.yearTextView));
        assertEquals(Utility.convertMonthHijriToID(month), text(menu, R.id.monthTextView));

        // The calendar action toggles back to the hadith pager.
        menu.onOptionsItemSelected(actionMenu(menu).findItem(R.id.calendar));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
    }

    @Test
    public void tapShowsTheDaysDatesAndLongPressOpensItsHadith() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pilihan_pergeseran_hari", "0").commit();
        MenuUtama menu = openCalendar("0");
        int blanks = HijrahDate.of(year, month, 1).get(ChronoField.DAY_OF_WEEK) % 7;
        // Day 10's cell: the blanks plus 9.
        TextView tenth = cell(menu, blanks + 9);
        // The expected Gregorian date comes from Joda's IslamicChronology for day 10 of the same
        // Hijri year and month numbers.
        Calendar gregorian = new DateTime(year, month, 10, 0, 0, IslamicChronology.getInstance())
                .toCalendar(Locale.getDefault());
        String masehi = masehi(gregorian);

        // A tap shows the tapped day's Hijri date and its Gregorian date in the header.
        tenth.performClick();
        assertEquals("10 " + Utility.convertMonthHijriToID(month) + " " + year + " / " + masehi,
                text(menu, R.id.calendar_month_year_textview));

        // A long press opens the hadith pager on that day, with a "Gregorian - Hijri" header and
        // the Arabic name of its weekday.
        tenth.performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
        assertEquals(masehi + " - 10 " + Utility.convertMonthHijriToID(month) + " " + year, text(menu, R.id.header_tgl));
        assertEquals(Utility.convertDateDaytoHariArab(gregorian.get(Calendar.DAY_OF_WEEK)), text(menu, R.id.header_hari));

        // a day 30 on the grid, in a month that Joda's chronology gives 29 days: the day after its 29
        menu = openCalendar("0");
        HijrahDate first = HijrahDate.of(year, month, 1);
        IslamicChronology joda = IslamicChronology.getInstance();
        // Steps forward until three things hold: Umm al-Qura gives the month 30 days, day 1 is in
        // the first six columns (so day 30's index, blanks + 29, is at most 34), and Joda gives
        // the month only 29 days. Each step also clicks the screen's arrow to keep it on the same
        // month.
        while (first.lengthOfMonth() < 30 || first.get(ChronoField.DAY_OF_WEEK) % 7 > 5 || new DateTime(
                first.get(ChronoField.YEAR), first.get(ChronoField.MONTH_OF_YEAR), 1, 0, 0, joda).dayOfMonth().getMaximumValue() > 29) {
            menu.findViewById(R.id.calendar_right_arrow).performClick();
            first = first.plus(1, ChronoUnit.MONTHS);
        }
        int m = first.get(ChronoField.MONTH_OF_YEAR), y = first.get(ChronoField.YEAR);
        // Joda has no day 30 in this month, so the expected Gregorian date is its 29th plus one
        // day.
        gregorian = new DateTime(y, m, 29, 0, 0, joda).plusDays(1).toCalendar(Locale.getDefault());
        cell(menu, first.get(ChronoField.DAY_OF_WEEK) % 7 + 29).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
        assertEquals(masehi(gregorian) + " - 30 " + Utility.convertMonthHijriToID(m) + " " + y, text(menu, R.id.header_tgl));

        // a tap on a day 30 whose Hijri 29 is the last day of a Gregorian month: month and year move on
        menu = openCalendar("0");
        first = HijrahDate.of(year, month, 1);
        // Steps backward to a 30-day month whose day 30 fits on the grid and whose Joda day after
        // the 29th is a Gregorian 1st.
        while (first.lengthOfMonth() < 30 || first.get(ChronoField.DAY_OF_WEEK) % 7 > 5 || new DateTime(
                first.get(ChronoField.YEAR), first.get(ChronoField.MONTH_OF_YEAR), 29, 0, 0, joda).plusDays(1).toGregorianCalendar().get(Calendar.DATE) != 1) {
            menu.findViewById(R.id.calendar_left_arrow).performClick();
            first = first.minus(1, ChronoUnit.MONTHS);
        }
        m = first.get(ChronoField.MONTH_OF_YEAR);
        y = first.get(ChronoField.YEAR);
        gregorian = new DateTime(y, m, 29, 0, 0, joda).plusDays(1).toCalendar(Locale.getDefault());
        // A tap on day 30, whose Gregorian date starts a new month, possibly in a new year.
        cell(menu, first.get(ChronoField.DAY_OF_WEEK) % 7 + 29).performClick();
        assertEquals("30 " + Utility.convertMonthHijriToID(m) + " " + y + " / " + masehi(gregorian),
                text(menu, R.id.calendar_month_year_textview));

        // offset 1: a long press on the Hijri day of a Gregorian 1st opens the last day of the month before
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pilihan_pergeseran_hari", "1").commit();
        menu = openCalendar("0");
        first = HijrahDate.of(year, month, 1);
        int hijri = 0;
        while (hijri == 0) {
            m = first.get(ChronoField.MONTH_OF_YEAR);
            y = first.get(ChronoField.YEAR);
            // Scans the month's days that fit within the 35 cells for one whose Joda date is a
            // Gregorian 1st. A later match replaces an earlier one.
            for (int h = 1; h <= first.lengthOfMonth() && first.get(ChronoField.DAY_OF_WEEK) % 7 + h <= 35; h++) {
                if (new DateTime(y, m, 1, 0, 0, joda).plusDays(h - 1).toGregorianCalendar().get(Calendar.DATE) == 1) {
                    hijri = h;
                }
            }
            // No such day on this grid: moves the screen and the search one month forward
            // together.
            if (hijri == 0) {
                menu.findViewById(R.id.calendar_right_arrow).performClick();
                first = first.plus(1, ChronoUnit.MONTHS);
            }
        }
        // Day 1 plus (hijri - 1) days is the Gregorian 1st, so plusDays(hijri - 2) is the day
        // before it, the last day of the previous Gregorian month. The header still names the
        // Hijri day itself.
        gregorian = new DateTime(y, m, 1, 0, 0, joda).plusDays(hijri - 2).toCalendar(Locale.getDefault());
        cell(menu, first.get(ChronoField.DAY_OF_WEEK) % 7 + hijri - 1).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(masehi(gregorian) + " - " + hijri + " " + Utility.convertMonthHijriToID(m) + " " + y,
                text(menu, R.id.header_tgl));
    }

    /**
     * Formats a date the way the calendar header does; Calendar.MONTH counts from 0, hence the +
     * 1.
     */
    private static String masehi(Calendar gregorian) {
        return gregorian.get(Calendar.DATE) + " " + Utility.convertDateMonthToID(gregorian.get(Calendar.MONTH) + 1)
                + " " + gregorian.get(Calendar.YEAR);
    }

    @Test
    public void arabicSettingShowsArabicIndicNumerals() {
        // With "1" stored, the numbers on the grid and the year are written in Arabic-Indic
        // digits: day 1's cell shows the single digit one, and the year shows four such digits.
        MenuUtama menu = openCalendar("1");

        int blanks = HijrahDate.of(year, month, 1).get(ChronoField.DAY_OF_WEEK) % 7;
        assertEquals("\u0661", cell(menu, blanks).getText().toString());
        assertTrue(text(menu, R.id.yearTextView).matches("[\u0660-\u0669]{4}"));
    }

    /**
     * Writes the numeral preference before starting the menu in Indonesian, then opens the
     * calendar from the action bar.
     */
    private static MenuUtama openCalendar(String numerals) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pilihan_bahasa_kalender", numerals).commit();
        MenuUtama menu = startMenu("in");
        menu.onOptionsItemSelected(actionMenu(menu).findItem(R.id.calendar));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof KalenderHijriCustomWidy);
        return menu;
    }

    /** the grid's cell i (0..34), after the row of day names */
    private static TextView cell(MenuUtama menu, int i) {
        TableLayout table = menu.findViewById(R.id.calendarTableLayout);
        // Row 0 holds the day names, so cell i is in row 1 + i / 7, column i % 7; for example,
        // cell 9 is in row 2, column 2.
        return (TextView) ((TableRow) table.getChildAt(1 + i / 7)).getChildAt(i % 7);
    }
}
