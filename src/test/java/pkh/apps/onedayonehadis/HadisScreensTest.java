/*
 * Robolectric tests of the daily hadith screens. Most drive MenuUtama's pager, which holds a
 * hadith page and a message page: Indonesian and English columns, a recreated screen, the fallback
 * for a day without a row, the arrows and the day-offset preference. One test drives the
 * HadisHariIni activity, which reads the kinta table and steps back a day by starting a new
 * instance. Another checks that Hadits lookups follow the stored language. Rows are written
 * straight into the shared database before a screen starts.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.day;
import static pkh.apps.onedayonehadis.TestSupport.header;
import static pkh.apps.onedayonehadis.TestSupport.page;
import static pkh.apps.onedayonehadis.TestSupport.putHadith;
import static pkh.apps.onedayonehadis.TestSupport.startMenu;
import static pkh.apps.onedayonehadis.TestSupport.text;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.ummulquro.Utility;
import pkh.apps.onedayonehadis.utils.Hadits;

@RunWith(RobolectricTestRunner.class)
public class HadisScreensTest {
    /**
     * The Robolectric application, used for preferences, the database and the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void todayShowsTheHadithOfTodaysHijriDayAndItsMessage() {
        int[] today = day(0);
        putHadith("777", today, "Judul Hari Ini");
        MenuUtama menu = startMenu("in");

        // Arabic weekday name and date header for today.
        assertEquals(Utility.convertDateDaytoHariArab(today[0]), text(menu, R.id.header_hari));
        assertEquals(header(today), text(menu, R.id.header_tgl));
        // The hadith page shows the seeded row's title, source with number, Arabic text and
        // translation; the message page repeats the title above the numbered points.
        View hadis = page(menu, HadisHariIniFragment.class).getView();
        assertEquals("Judul Hari Ini", text(hadis, R.id.title));
        assertEquals("Sahih al-Bukhori:777", text(hadis, R.id.subtitle));
        assertEquals("matan 777", text(hadis, R.id.ayatmatan));
        assertEquals("terjemah Judul Hari Ini", text(hadis, R.id.artimatan));
        View pesan = page(menu, PesanHadisHariIniFragment.class).getView();
        assertEquals("Judul Hari Ini", text(pesan, R.id.title));
        assertEquals("1. satu.\n2. dua.\n3. tiga.", text(pesan, R.id.pesan));

        // turning the device rebuilds the screen and its pages from their saved state
        MenuUtama turned = Robolectric.buildActivity(MenuUtama.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        // The recreated screen shows the same row on both pages.
        assertEquals("Judul Hari Ini", text(page(turned, HadisHariIniFragment.class).getView(), R.id.title));
        assertEquals("Judul Hari Ini", text(page(turned, PesanHadisHariIniFragment.class).getView(), R.id.title));
    }

    @Test
    public void englishShowsTheEnglishColumns() {
        putHadith("777", day(0), "Judul");
        MenuUtama menu = startMenu("en");

        // For "en" the title comes from the " EN" column and the message points are the English
        // ones.
        assertEquals("Judul EN", text(page(menu, HadisHariIniFragment.class).getView(), R.id.title));
        assertEquals("1. one.\n2. two.\n3. three.",
                text(page(menu, PesanHadisHariIniFragment.class).getView(), R.id.pesan));
    }

    @Test
    public void aDayWithoutHadithShowsARandomOneAndAnEmptyMessage() {
        int[] today = day(0);
        // Removes today's rows, with tgl matched to the Hijri day and bulan to the Hijri month.
        SQLiteDatabase db = DBAdapter.getDBAdapterInstance(app).getWritableDatabase();
        db.delete("odohTable", "tgl = ? AND bulan = ?", new String[] { "" + today[4], "" + today[5] });
        MenuUtama menu = startMenu("in");

        String title = text(page(menu, HadisHariIniFragment.class).getView(), R.id.title);
        // The shown title must belong to some row of the table, so a row was still picked; the
        // message page falls back to "Data Kosong".
        Cursor c = db.rawQuery("SELECT * FROM odohTable WHERE Judul = ?", new String[] { title });
        assertTrue(title, c.moveToFirst());
        assertEquals("Data Kosong", text(page(menu, PesanHadisHariIniFragment.class).getView(), R.id.pesan));
    }

    @Test
    public void arrowsShowTheDayBeforeAndAfter() {
        putHadith("701", day(-1), "Kemarin");
        putHadith("702", day(1), "Besok");
        MenuUtama menu = startMenu("in");
        // Kept so the old pages can be checked after the pager changes.
        HadisHariIniFragment todaysPage = page(menu, HadisHariIniFragment.class);

        menu.findViewById(R.id.hadis_left_arrow).performClick();
        ShadowLooper.idleMainLooper();
        // the pages go with the pager that held them
        assertFalse(todaysPage.isAdded());
        assertEquals(header(day(-1)), text(menu, R.id.header_tgl));
        assertEquals("Kemarin", text(page(menu, HadisHariIniFragment.class).getView(), R.id.title));
        assertEquals("Kemarin", text(page(menu, PesanHadisHariIniFragment.class).getView(), R.id.title));

        // Two steps right from yesterday reach tomorrow.
        menu.findViewById(R.id.hadis_right_arrow).performClick();
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.hadis_right_arrow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(header(day(1)), text(menu, R.id.header_tgl));
        assertEquals(Utility.convertDateDaytoHariArab(day(1)[0]), text(menu, R.id.header_hari));
        assertEquals("Besok", text(page(menu, HadisHariIniFragment.class).getView(), R.id.title));
    }

    @Test
    public void dayOffsetSettingMovesTheHijriDay() {
        // day(0) is computed after the offset is written, and both the header and the seeded
        // hadith must match it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pilihan_pergeseran_hari", "2").commit();
        putHadith("703", day(0), "Geser Dua");
        MenuUtama menu = startMenu("in");

        assertEquals(header(day(0)), text(menu, R.id.header_tgl));
        assertEquals("Geser Dua", text(page(menu, HadisHariIniFragment.class).getView(), R.id.title));
    }

    @Test
    public void hadisHariIniShowsTheKintaHadithOfTheDeviceDateAndStepsDays() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pilihan_pergeseran_hari", "0").commit();
        // kinta rows are keyed by the Gregorian "day-month" (see putKinta), unlike the Hijri keys
        // used for odohTable.
        putKinta(day(0), "hari ini");
        putKinta(day(-1), "kemarin");
        HadisHariIni today = Robolectric.buildActivity(HadisHariIni.class).setup().get();

        int[] d = day(0);
        // This activity's header shows the Hijri date only.
        assertEquals(d[4] + " " + Utility.convertMonthHijriToID(d[5]) + " " + d[6], text(today, R.id.header_tgl));
        assertEquals("hari ini", text(today, R.id.artimatan));

        // hadisKemarin finishes this activity and starts another for yesterday; the started intent
        // is replayed to build it.
        today.hadisKemarin(null);
        HadisHariIni yesterday = Robolectric.buildActivity(HadisHariIni.class,
                shadowOf(today).getNextStartedActivity()).setup().get();
        assertTrue(today.isFinishing());
        assertEquals("kemarin", text(yesterday, R.id.artimatan));

        // Sharing puts the shown translation on the clipboard.
        yesterday.shareAyat(null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("kemarin"));
        yesterday.tutupJendela(null);
        assertTrue(yesterday.isFinishing());
    }

    @Test
    public void lookupsReadTheStoredLanguage() {
        putHadith("704", day(0), "Cari Hari Ini");

        // The language is read on each call, so changing "lang" between calls switches the column
        // returned.
        MyApp.setPrefString("lang", "in");
        assertEquals("Cari Hari Ini", Hadits.GetTodayHadits(app).Judul);
        MyApp.setPrefString("lang", "en");
        assertEquals("Cari Hari Ini EN", Hadits.GetTodayHadits(app).Judul);
    }

    /**
     * Replaces any kinta row for the date: it deletes by tgl first, so repeated calls leave one
     * row, then inserts fixed narrator and text values with the given MatanID.
     */
    private void putKinta(int[] d, String matan) {
        ContentValues v = new ContentValues();
        v.put("tgl", d[1] + "-" + d[2]);
        v.put("RawiTerakhir", "rawi");
        v.put("Matan", "matan");
        v.put("RawiTerakhirID", "Dari perawi");
        v.put("MatanID", matan);
        SQLiteDatabase db = DBAdapter.getDBAdapterInstance(app).getWritableDatabase();
        db.delete("kinta", "tgl = ?", new String[] { d[1] + "-" + d[2] });
        db.insert("kinta", null, v);
    }
}
