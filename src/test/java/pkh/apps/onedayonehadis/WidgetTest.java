/*
 * Robolectric tests check the home-screen widget's two date texts and its colours after the Splash
 * activity starts, after WidgetSHSH.updateContent is applied directly, and after a choice
 * confirmed in the Pengaturan settings screen. Expected texts are built from entries of
 * TestSupport.day(0) joined with spaces, with month numbers turned into names by Utility. Day
 * offset and colours reach the code under test only through the default shared preferences. The
 * Launcher shadow, registered through @Config, makes provider-wide updates visible to
 * getViewFor(id).
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.day;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.ummulquro.Utility;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Test
    public void splashRefreshesTheWidgetWithTodaysDates() {
        // The widget is first filled with empty date texts, so the later assertions can only pass
        // if starting Splash pushed new views.
        int id = shadowOf(manager).createWidget(WidgetSHSH.class, R.layout.widget);
        RemoteViews blank = new RemoteViews(app.getPackageName(), R.layout.widget);
        blank.setTextViewText(R.id.timemasehi, "");
        blank.setTextViewText(R.id.timehijri, "");
        manager.updateAppWidget(id, blank);

        // setup() takes Splash through creation and resume before anything is asserted.
        Robolectric.buildActivity(Splash.class).setup();

        int[] d = day(0);
        View widget = shadowOf(manager).getViewFor(id);
        // Entries 1 to 3 of day(0) form the timemasehi text and 4 to 6 the timehijri text; the
        // middle entry of each triple becomes a month name.
        assertEquals(d[1] + " " + Utility.convertDateMonthToID(d[2]) + " " + d[3], text(widget, R.id.timemasehi));
        assertEquals(d[4] + " " + Utility.convertMonthHijriToID(d[5]) + " " + d[6], text(widget, R.id.timehijri));
    }

    @Test
    public void theHijriDateMovesWithTheDayOffset() {
        offset("0");
        // apply(app, null) inflates the returned RemoteViews without a parent, so the text is read
        // without any widget host.
        String unshifted = text(WidgetSHSH.updateContent(app).apply(app, null), R.id.timehijri);
        int[] d = day(0);
        assertEquals(d[4] + " " + Utility.convertMonthHijriToID(d[5]) + " " + d[6], unshifted);

        offset("1");
        // day(0) is read again after the offset changes, because the expected Hijri text must be
        // built under the new setting.
        d = day(0);
        String shifted = text(WidgetSHSH.updateContent(app).apply(app, null), R.id.timehijri);
        assertEquals(d[4] + " " + Utility.convertMonthHijriToID(d[5]) + " " + d[6], shifted);
        // This checks that a one-day offset actually changes the shown Hijri date.
        assertNotEquals(unshifted, shifted);
    }

    @Test
    public void restartFromSettingsPushesTheStoredColours() {
        int id = shadowOf(manager).createWidget(WidgetSHSH.class, R.layout.widget);
        // The colours are stored before the settings screen opens, so only the preferences can
        // carry them to the widget.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("colortextwidget", 0xFF112233).putInt("colorbgwidget", 0xFFEEDDCC).commit();
        Pengaturan settings = Robolectric.buildActivity(Pengaturan.class).setup().get();

        ((ListPreference) settings.findPreference("pilihan_pergeseran_hari")).setValue("2");
        // Setting the value should raise a confirmation dialog; its positive button is clicked,
        // and idling the main looper runs the work that click queued before the widget is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(0xFF112233, ((TextView) widget.findViewById(R.id.timemasehi)).getCurrentTextColor());
        assertEquals(0xFF112233, ((TextView) widget.findViewById(R.id.timehijri)).getCurrentTextColor());
        // The cast throws ClassCastException if the background is not a plain colour drawable.
        assertEquals(0xFFEEDDCC, ((ColorDrawable) widget.getBackground()).getColor());
    }

    /** The launcher's part: an update for the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // A provider-wide update is sent to every id held for that provider, so getViewFor(id)
            // shows it.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private void offset(String days) {
        // commit() writes synchronously, so the value is there for the very next call.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pilihan_pergeseran_hari", days).commit();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
