/*
 * Robolectric tests of the first steps after launch. Splash copies the database into place and
 * routes to SetLanguage or MenuUtama, depending on whether a language is already stored. A push
 * message is passed on to a popup, and each language button stores and applies its language.
 * Preferences are set through MyApp before an activity is built, because the screens read them
 * when they start. Each hop is followed by building the intent taken from the shadow
 * started-activity queue into a new activity.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.day;
import static pkh.apps.onedayonehadis.TestSupport.page;
import static pkh.apps.onedayonehadis.TestSupport.putHadith;
import static pkh.apps.onedayonehadis.TestSupport.started;
import static pkh.apps.onedayonehadis.TestSupport.text;
import static pkh.apps.onedayonehadis.TestSupport.waitForStart;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pkh.apps.onedayonehadis.db.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPutsTheDatabaseInPlaceAndAsksForALanguageOnAFirstRun() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // This is checked right after setup and before any waiting, so the database file is
        // already in place when Splash's setup returns.
        assertTrue(DBAdapter.getDatabaseFile(RuntimeEnvironment.getApplication()).exists());
        // Splash starts the next screen only after its own work, so waitForStart idles the looper
        // and polls for up to about 15 seconds.
        Intent next = waitForStart(splash);
        assertEquals(SetLanguage.class.getName(), next.getComponent().getClassName());
        // SetLanguage receives the extra goto=home, and choose below builds SetLanguage with the
        // same extra.
        assertEquals("home", next.getStringExtra("goto"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMenuUtamaWithAStoredLanguageAndHandsOnThePushMessage() throws Exception {
        // With a language already stored, Splash goes to MenuUtama instead of SetLanguage.
        MyApp.setPrefString("lang", "en");
        // The message extra holds HTML with a bold word and a link, as a push notification would
        // deliver it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("message", "<b>Kajian</b> <a href=\"http://kajian.example/\">malam ini</a>");
        Splash splash = Robolectric.buildActivity(Splash.class, push).setup().get();

        Intent home = waitForStart(splash);
        assertEquals(MenuUtama.class.getName(), home.getComponent().getClassName());
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class, home).setup().get();
        // MenuUtama hands the message on by starting PopUpPesan, which is found among its started
        // intents.
        Intent popupIntent = started(menu, PopUpPesan.class);

        PopUpPesan popup = Robolectric.buildActivity(PopUpPesan.class, popupIntent).setup().get();
        assertEquals("Informasi", text(popup, R.id.title));
        WebView pesan = popup.findViewById(R.id.pesan);
        // The message is loaded as data with a base URL, so the raw markup is checked rather than
        // rendered text.
        assertTrue(shadowOf(pesan).getLastLoadDataWithBaseURL().data.contains("<b>Kajian</b>"));
        // Calling the WebView client directly acts as a tap on the link. The popup then starts an
        // ACTION_VIEW intent for that URL, as the next assertions show.
        shadowOf(pesan).getWebViewClient().shouldOverrideUrlLoading(pesan, "http://kajian.example/");
        Intent browser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://kajian.example/"), browser.getData());
        // The close handler is called with a null view and still finishes the popup.
        popup.tutupJendela(null);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void languageButtonsStoreAndApplyTheLanguage() {
        // A hadith is stored on today's Hijri day so the first tab has a known title. putHadith
        // gives the English title an " EN" suffix, which shows which language column the screen
        // reads.
        putHadith("901", day(0), "Bahasa");

        MenuUtama indonesian = choose(R.id.btn_lang_id);
        assertEquals("in", MyApp.getPrefString("lang"));
        // Drawer position 6 is the exit item, so its label shows which language's strings were
        // applied.
        assertEquals("Keluar", drawerLabel(indonesian, 6));
        assertEquals("Bahasa", text(page(indonesian, HadisHariIniFragment.class).getView(), R.id.title));

        MenuUtama english = choose(R.id.btn_lang_en);
        assertEquals("en", MyApp.getPrefString("lang"));
        assertEquals("Exit", drawerLabel(english, 6));
        assertEquals("Bahasa EN", text(page(english, HadisHariIniFragment.class).getView(), R.id.title));
    }

    /**
     * Builds SetLanguage with goto=home and clicks the given button. It requires SetLanguage to
     * finish, then builds the intent it started into a new MenuUtama.
     */
    private static MenuUtama choose(int button) {
        SetLanguage setLanguage = Robolectric.buildActivity(SetLanguage.class,
                new Intent().putExtra("goto", "home")).setup().get();
        setLanguage.findViewById(button).performClick();
        assertTrue(setLanguage.isFinishing());
        return Robolectric.buildActivity(MenuUtama.class, shadowOf(setLanguage).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the label from the adapter's item rather than from a row view, so the list need not be
     * laid out.
     */
    private static Object drawerLabel(MenuUtama menu, int position) {
        return ((ListView) menu.findViewById(R.id.listview_drawer)).getAdapter().getItem(position);
    }
}
