/*
 * Robolectric tests that drive the main menu's drawer, back presses, the hint screen, the settings
 * restart prompt and the alert dialog helpers as a user would, and check which fragment, activity
 * or dialog results. Most tests build a fresh MenuUtama through TestSupport.startMenu with the
 * Indonesian language, then click views or list rows and read the outcome from shadows: the
 * fragment in the content frame, the next started intent, or the latest shadow alert dialog.
 * TestSupport.started drains the shadow's queue of started intents until it finds the requested
 * type, so intents started before that one are consumed and lost. The private helpers at the end
 * check drawer items that show a web page and find the button inside a popup.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.drawerItem;
import static pkh.apps.onedayonehadis.TestSupport.shown;
import static pkh.apps.onedayonehadis.TestSupport.startMenu;
import static pkh.apps.onedayonehadis.TestSupport.started;
import static pkh.apps.onedayonehadis.TestSupport.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.utils.AlertDialogManager;
import pkh.apps.onedayonehadis.utils.RightJustifyAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void drawerItemsOpenTheirScreens() {
        MenuUtama menu = startMenu("in");

        drawerItem(menu, 1);
        assertTrue(shown(menu) instanceof BookmarkFragment);
        assertEquals("Bookmark", text(menu, R.id.title_topik));
        // Drawer positions 3 to 5 each swap in a fragment that sets the topic title and loads a
        // bundled HTML page into the content WebView; assertPage checks the type, the title and
        // the page.
        assertPage(menu, 3, PengantarFragment.class, "Pengantar", "pengantar.html");
        assertPage(menu, 4, DonasiFragment.class, "Donasi", "donasi.html");
        assertPage(menu, 5, TentangPKH.class, "Tentang", "tentang.html");
        // Position 0 is checked after other pages have replaced the pager, so this also shows the
        // hadith pager can be brought back.
        drawerItem(menu, 0);
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
        drawerItem(menu, 2);
        assertNotNull(started(menu, Pengaturan.class));
        // Position 6 finishes the menu activity instead of showing a page, so it has to be the
        // last item clicked.
        drawerItem(menu, 6);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void drawerHeaderOpensTheAboutPopupThatClosesByItsButton() {
        MenuUtama menu = startMenu("in");
        // The drawer is opened without animation so its header is laid out at once; the first
        // child of the drawer's first child is the view that is clicked.
        View drawer = menu.findViewById(R.id.left_drawer_view);
        ((DrawerLayout) menu.findViewById(R.id.drawer_layout)).openDrawer(drawer, false);
        ((ViewGroup) ((ViewGroup) drawer).getChildAt(0)).getChildAt(0).performClick();

        Intent about = started(menu, PopUp.class);
        // Robolectric does not launch started activities on its own, so the intent the menu
        // started is built into a new PopUp activity by hand.
        PopUp popup = Robolectric.buildActivity(PopUp.class, about).setup().get();
        // button searches the popup's whole view tree depth first and clicks the first Button it
        // meets, so the close button must come first in the tree.
        button(popup.getWindow().getDecorView()).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void firstBackAsksToPressAgainAndSecondExits() {
        MenuUtama menu = startMenu("in");

        menu.onBackPressed();
        // The snackbar is posted through the main looper, so the looper is idled before its text
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Tekan kembali sekali lagi untuk keluar", text(menu, R.id.snackbar_text));
        assertFalse(menu.isFinishing());
        // A second press with no time passing in between finishes the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void hintShowsUntilItIsTickedAway() {
        // Each startMenu call builds a fresh MenuUtama, and each one starts Hint until the hint
        // has been dismissed with its checkbox ticked.
        Hint unticked = Robolectric.buildActivity(Hint.class, started(startMenu("in"), Hint.class)).setup().get();
        // Tapping the label without ticking the box closes the hint, but the next menu still
        // starts it.
        unticked.findViewById(R.id.hint_lbl).performClick();
        assertTrue(unticked.isFinishing());
        Intent shownAgain = started(startMenu("in"), Hint.class);
        assertNotNull(shownAgain);
        Hint hint = Robolectric.buildActivity(Hint.class, shownAgain).setup().get();

        ((CheckBox) hint.findViewById(R.id.chkTips)).setChecked(true);
        // With the box ticked, the same tap closes the hint and also stores the choice, so the
        // next menu starts no Hint.
        hint.findViewById(R.id.hint_lbl).performClick();
        assertTrue(hint.isFinishing());
        assertNull(started(startMenu("in"), Hint.class));
    }

    @Test
    public void aSettingsChangeAsksToRestartAndRestartStartsSplashAnew() {
        Pengaturan settings = Robolectric.buildActivity(Pengaturan.class).setup().get();
        ListPreference offset = (ListPreference) settings.findPreference("pilihan_pergeseran_hari");

        // The new value makes the settings screen show a dialog with the need_restart text.
        offset.setValue("2");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.need_restart), shadowOf(ask).getMessage().toString());
        // Declining only dismisses the dialog; no Splash intent is started.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertNull(started(settings, Splash.class));

        // Setting the value back to "0" raises a new dialog, and its positive button starts the
        // restart.
        offset.setValue("0");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent restart = started(settings, Splash.class);
        // Only the two task flags are masked out, so other flags on the intent do not affect the
        // check; both must be set so Splash starts in a new task that replaces the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(settings.isFinishing());
        // The stored offset is read back as a string, and it holds the last value set before the
        // restart was accepted.
        assertEquals("0", Pengaturan.getPergeseranPerhitungan(settings));
    }

    @Test
    public void alertsShowTheirTitleMessageIconAndStyle() {
        MenuUtama menu = startMenu("in");

        // The boolean argument true gives the dialog the app's small logo as its icon; title and
        // message are shown as passed.
        new AlertDialogManager().showAlertDialog(menu, "Judul", "Isi pesan", true);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Judul", shadowOf(alert).getTitle());
        assertEquals("Isi pesan", shadowOf(alert).getMessage());
        ImageView icon = alert.findViewById(android.R.id.icon);
        assertEquals(R.drawable.logo_pkh_kecil, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alert.isShowing());

        // Passing null instead of a boolean leaves the dialog without an icon, so the icon view is
        // GONE.
        new AlertDialogManager().showAlertDialog(menu, "Tanpa ikon", "Isi", null);
        ImageView none = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.icon);
        assertEquals(View.GONE, none.getVisibility());

        RightJustifyAlertDialog styled = new RightJustifyAlertDialog(menu);
        // The constructor wraps the context in MyAlertDialogStyle, which the wrapper's theme
        // resource id shows.
        assertEquals(R.style.MyAlertDialogStyle, ((ContextThemeWrapper) styled.getContext()).getThemeResId());
    }

    /**
     * Clicks a drawer row and checks the shown fragment's type, the title text and the last URL
     * loaded into the content WebView. For example, item 4 with "donasi.html" expects the asset
     * path konten/donasi.html.
     */
    private static void assertPage(MenuUtama menu, int item, Class<?> type, String title, String page) {
        drawerItem(menu, item);
        assertTrue(type.isInstance(shown(menu)));
        assertEquals(title, text(menu, R.id.title_topik));
        WebView content = menu.findViewById(R.id.isi_teks);
        assertEquals("file:///android_asset/konten/" + page, shadowOf(content).getLastLoadedUrl());
    }

    /**
     * Returns the view itself when it is a Button; otherwise it searches the children depth first.
     * It returns null when the tree holds no Button.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
