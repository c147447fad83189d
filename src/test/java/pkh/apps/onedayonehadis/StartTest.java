package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToSetLanguageThenMenuUtama() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SetLanguage.class.getName(), next.getComponent().getClassName());
        SetLanguage lang = Robolectric.buildActivity(SetLanguage.class, next).setup().get();
        lang.findViewById(R.id.btn_lang_id).performClick();
        Intent home = shadowOf(lang).getNextStartedActivity();
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class, home).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println(((TextView) menu.findViewById(R.id.header_tgl)).getText());
        System.out.println(((TextView) menu.findViewById(R.id.title)).getText());
    }
}
