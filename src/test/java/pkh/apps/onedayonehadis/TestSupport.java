package pkh.apps.onedayonehadis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.ummulquro.Utility;
import pkh.apps.onedayonehadis.utils.ActivityUtil;

/** Shared steps of the tests: the app's screens as a user reaches them. */
final class TestSupport {

    private TestSupport() {
    }

    /** MenuUtama as it opens once a language is stored and applied at the app's start. */
    static MenuUtama startMenu(String lang) {
        MyApp.setPrefString("lang", lang);
        ActivityUtil.setLocale(RuntimeEnvironment.getApplication(), lang);
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    static Intent waitForStart(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next activity of the given type that the activity started, null when none. */
    static Intent started(Activity activity, Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The Gregorian day {@code days} from today and its Hijri day, as the screens compute it. */
    static int[] day(int days) {
        int offset = Integer.parseInt(Pengaturan.getPergeseranPerhitungan(RuntimeEnvironment.getApplication()));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        int[] d = { c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) };
        c.add(Calendar.DATE, offset);
        LocalDate iso = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        LocalDate h = new LocalDate(iso.toDate(), IslamicChronology.getInstance(DateTimeZone.forTimeZone(c.getTimeZone())));
        return new int[] { d[0], d[1], d[2], d[3], h.getDayOfMonth(), h.getMonthOfYear(), h.getYear() };
    }

    /** "17 Desember 2026 - 8 Rajab 1448", the pager's header line */
    static String header(int[] d) {
        return d[1] + " " + Utility.convertDateMonthToID(d[2]) + " " + d[3] + " - " + d[4] + " "
                + Utility.convertMonthHijriToID(d[5]) + " " + d[6];
    }

    /** Puts a hadith on a Hijri day, replacing the ones there; English columns end in " EN". */
    static void putHadith(String no, int[] d, String judul) {
        ContentValues v = new ContentValues();
        v.put("NoHadis", no);
        v.put("tgl", String.valueOf(d[4]));
        v.put("bulan", String.valueOf(d[5]));
        v.put("Judul", judul);
        v.put("JudulEN", judul + " EN");
        v.put("Matan", "matan " + no);
        v.put("MatanID", "terjemah " + judul);
        v.put("MatanEN", "translation " + judul);
        v.put("RawiTerakhir", "rawi " + no);
        v.put("RawiTerakhirID", "Dari perawi");
        v.put("RawiTerakhirEN", "From the narrator");
        v.put("Notifikasi", judul);
        v.put("NotifikasiEN", judul + " EN");
        v.put("Pesan", "1. satu. 2. dua. 3. tiga.");
        v.put("PesanEN", "1. one. 2. two. 3. three.");
        SQLiteDatabase db = DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("odohTable", "tgl = ? AND bulan = ?", new String[] { String.valueOf(d[4]), String.valueOf(d[5]) });
        db.insert("odohTable", null, v);
    }

    /** The shown page of the given type (the pager keeps its two tabs side by side). */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return page(activity.getSupportFragmentManager(), type);
    }

    /** Pages are held by the manager of the fragment that holds the pager. */
    private static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? page(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The action bar's menu: calendar, search and share. */
    static Menu actionMenu(MenuUtama menu) {
        return ((Toolbar) menu.findViewById(R.id.action_bar)).getMenu();
    }

    static void drawerItem(MenuUtama menu, int position) {
        shadowOf((ListView) menu.findViewById(R.id.listview_drawer)).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    static Fragment shown(MenuUtama menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
