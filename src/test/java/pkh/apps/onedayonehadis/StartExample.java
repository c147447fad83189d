/*
 * The test follows each step by building the intent that the previous activity started into a new
 * Robolectric activity, so the order Splash, SetLanguage, MenuUtama is fixed. Between steps it
 * sleeps and idles the main looper to give the app's background and network work time to post its
 * results. Nothing is asserted; failures only show as exceptions or as missing or empty printed
 * values.
 */
package pkh.apps.onedayonehadis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.utils.Server;

/**
 * The start example: plays the host's part in Robolectric. It starts Splash, follows it to
 * SetLanguage and MenuUtama and prints what the screens show. The backend address comes from the
 * system property server.url (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The base address is stored before Splash is built, so every request from the start on
        // goes to that backend. Without the property, the stored address is left as it is.
        String url = System.getProperty("server.url");
        if (url != null) {
            new Server(RuntimeEnvironment.getApplication()).setBaseAddress(url);
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Splash shows: " + text(splash, R.id.splash_title));
        // Splash starts its next activity only after its own work, so the started-activity queue
        // is polled rather than read once.
        Intent next = waitForNext(splash);
        SetLanguage setLanguage = Robolectric.buildActivity(SetLanguage.class, next).setup().get();
        System.out.println("SetLanguage: " + text(setLanguage, R.id.btn_lang_id) + " / "
                + text(setLanguage, R.id.btn_lang_en) + "; choosing Bahasa Indonesia");
        // The click stores the language and starts MenuUtama, whose intent is then taken from the
        // shadow queue.
        setLanguage.findViewById(R.id.btn_lang_id).performClick();
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class,
                shadowOf(setLanguage).getNextStartedActivity()).setup().get();
        // Thirty rounds of idling plus a 100 ms sleep, about three seconds in all, let loading and
        // network replies posted to the main looper reach the header, the hadith views and any
        // update dialog.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("MenuUtama header: " + text(menu, R.id.header_hari) + ", "
                + text(menu, R.id.header_tgl));
        System.out.println("Hadith: " + text(menu, R.id.title) + " (" + text(menu, R.id.subtitle) + ")");
        // The message tab lives inside the pager, so it is found through TestSupport.page rather
        // than by a view id on the activity.
        Fragment pesan = TestSupport.page(menu, PesanHadisHariIniFragment.class);
        System.out.println("Message tab:\n" + ((TextView) pesan.getView().findViewById(R.id.pesan)).getText());
        // An update dialog appears only when the backend offers newer data, so a null result is
        // simply not printed.
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        if (update != null) {
            System.out.println("Update offered: " + shadowOf(update).getTitle() + " - "
                    + shadowOf(update).getMessage());
        }
    }

    /**
     * Polls up to 50 times, 100 ms apart, without idling the looper, and returns null if nothing
     * was started within about five seconds.
     */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Returns the CharSequence as the view holds it; the cast fails if the view is not a TextView,
     * and a missing id throws NullPointerException.
     */
    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
