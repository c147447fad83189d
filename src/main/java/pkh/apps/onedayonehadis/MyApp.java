/*
 * Application subclass that holds the app-wide context, lazily creates one shared analytics
 * tracker, and offers static helpers over the default shared preferences. attachBaseContext first
 * stores the base context so the preference helpers can read the saved "lang" value. It then swaps
 * in the context returned by ActivityUtil.setLocale. Every static helper reads and writes through
 * that stored context, so none may be used before attachBaseContext has run.
 */
package pkh.apps.onedayonehadis;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import pkh.apps.onedayonehadis.utils.ActivityUtil;

public class MyApp extends Application {
  public static final String TAG = "ONE DAY ONE HADIS";

  private Tracker mTracker;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected void attachBaseContext(Context base) {
    // The preferences are read through this context before the locale is applied.
    context = base;
    // The stored context is replaced with the one setLocale returns, and that same object is
    // passed to super, so getAppContext and the Application share one context; "in" is used when
    // no "lang" is saved.
    context = ActivityUtil.setLocale(base, getPrefString("lang", "in"));
    super.attachBaseContext(context);
  }

  private static Context context;

  public static Context getAppContext() {
    return context;
  }

  /**
   * Synchronized so two callers racing on first use cannot create two trackers; later calls return
   * the cached one.
   */
  synchronized public Tracker getDefaultTracker() {
    if (mTracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      mTracker = analytics.newTracker(R.xml.analytics_tracker);
    }
    return mTracker;
  }

  public static String getPrefString(String key) {
    return getPrefString(key, "");
  }

  public static String getPrefString(String key, String defValue) {
    return PreferenceManager
        .getDefaultSharedPreferences(getAppContext()).getString(key, defValue);
  }

  public static void setPrefString(String key, String value) {
    SharedPreferences.Editor prefs = PreferenceManager
        .getDefaultSharedPreferences(getAppContext()).edit();
    prefs.putString(key, value);
    prefs.apply();
  }

  public static long getPrefLong(String key) {
    return getPrefLong(key, 0);
  }

  public static long getPrefLong(String key, long defValue) {
    return PreferenceManager
        .getDefaultSharedPreferences(getAppContext()).getLong(key, defValue);
  }

  public static void setPrefLong(String key, long value) {
    SharedPreferences.Editor prefs = PreferenceManager
        .getDefaultSharedPreferences(getAppContext()).edit();
    prefs.putLong(key, value);
    prefs.apply();
  }

  /**
   * All removals go into one editor and are applied together; keys that are not present are
   * ignored, and a call with no keys applies no changes.
   */
  public static void unsetPref(String... keys) {
    SharedPreferences.Editor prefs = PreferenceManager
        .getDefaultSharedPreferences(getAppContext()).edit();
    for (String key : keys) {
      prefs.remove(key);
    }
    prefs.apply();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Re-apply the language stored in the preferences
    ActivityUtil.setLocale(this, getPrefString("lang", "in"));
  }
}
