package pkh.apps.onedayonehadis.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language ("in" or "en") to a context's resources.
 */
public class ActivityUtil {

    /**
     * Updates the resources of the given context and returns a context configured for the
     * language.
     */
    @SuppressWarnings("deprecation")
    public static Context setLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /** The activity's resources are shared with the screens started after it. */
    public static void setLanguage(Activity activity, String lang) {
        setLocale(activity, lang);
    }
}
