/*
 * Settings screen built from the pengaturan preference XML, plus static getters that other code
 * calls with any Context to read those settings with fixed defaults. While the screen is resumed
 * it listens for preference changes, and each change opens a dialog asking for a restart.
 * Confirming pushes the saved widget colours to the home-screen widget, re-applies the saved
 * language, and restarts the app at Splash in a fresh task. onPostCreate adds a toolbar whose
 * navigation button closes the screen.
 */
package pkh.apps.onedayonehadis;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pkh.apps.onedayonehadis.utils.ActivityUtil;

public class Pengaturan extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Preference keys paired with the defaults returned when a key has never been saved; the
   * calibration, language and font choices are read as strings, and the two widget colours as
   * ints.
   */
  private static final String PIL_KALIBRASI = "pilihan_pergeseran_hari";
  private static final String PIL_KALIBRASI_DEF = "1";

  private static final String PIL_BAHASA = "pilihan_bahasa_kalender";
  private static final String PIL_BAHASA_DEF = "0";

  private static final String PIL_TIPEHURUF = "pilihan_tipe_huruf";
  private static final String PIL_TIPEHURUF_DEF = "0";

  private static final String PIL_COLOR = "colortextwidget";
  private static final int PIL_COLOR_DEF = 240;

  private static final String PIL_BGCOLOR = "colorbgwidget";
  private static final int PIL_BGCOLOR_DEF = 240;

  private Tracker mTracker;
  public static final String TAG = "ONE DAY ONE HADIS";

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.pengaturan);

    // Obtain the shared Tracker instance.
    MyApp application = (MyApp) getApplication();
    mTracker = application.getDefaultTracker();
  }

  public static String getPergeseranPerhitungan(Context context) {
    // The value is read once only for the debug log and again for the return; both reads use the
    // same key and default, so they give the same string, "1" if nothing is stored.
    String nilai = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PIL_KALIBRASI, PIL_KALIBRASI_DEF);
    Log.d(TAG, "nilai pergeseran : " + nilai);
    return PreferenceManager.getDefaultSharedPreferences(context).getString(
        PIL_KALIBRASI, PIL_KALIBRASI_DEF);
  }

  public static String getBahasaKalender(Context context) {
    String nilai = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PIL_BAHASA, PIL_BAHASA_DEF);
    Log.d(TAG, "nilai bahasa : " + nilai);
    return PreferenceManager.getDefaultSharedPreferences(context).getString(
        PIL_BAHASA, PIL_BAHASA_DEF);
  }

  public static String getTipeHuruf(Context context) {
    String nilai = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PIL_TIPEHURUF, PIL_TIPEHURUF_DEF);
    Log.d(TAG, "nilai tipe huruf : " + nilai);
    return PreferenceManager.getDefaultSharedPreferences(context).getString(
        PIL_TIPEHURUF, PIL_TIPEHURUF_DEF);
  }

  public static int getColorWidget(Context context) {
    int color = PreferenceManager.getDefaultSharedPreferences(context).getInt(
        PIL_COLOR, PIL_COLOR_DEF);
    Log.d(TAG, "nilai colorwidget : " + color);
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(
        PIL_COLOR, PIL_COLOR_DEF);
  }

  public static int getBgColorWidget(Context context) {
    int color = PreferenceManager.getDefaultSharedPreferences(context).getInt(
        PIL_BGCOLOR, PIL_BGCOLOR_DEF);
    Log.d(TAG, "nilai colorBgwidget : " + color);
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(
        PIL_BGCOLOR, PIL_BGCOLOR_DEF);
  }

  /**
   * Called for every changed key; the key s is not checked, so any setting changed while the
   * screen is resumed opens a new restart dialog.
   */
  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                        String s) {
    alertboxNeutral2(
        getResources().getString(R.string.restart_now),
        getResources().getString(R.string.restart_later));
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Climbs three parents from the preference list to reach the enclosing LinearLayout; the cast
    // depends on the view hierarchy PreferenceActivity builds and throws if that hierarchy
    // differs.
    LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
        .getParent().getParent().getParent();
    Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(
        R.layout.preferences_toolbar, root, false);
    root.addView(bar, 0); // insert at top
    // The navigation button closes the settings screen the same way Back does.
    bar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * message labels the positive restart button and message2 the negative one, while the dialog
   * text is always the need_restart string; the negative button only dismisses the dialog.
   */
  public void alertboxNeutral2(final String message, final String message2) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getResources().getString(R.string.app_name));
    builder.setMessage(getResources().getString(R.string.need_restart));
    builder.setNegativeButton(message2, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });
    builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {

        // Colours are read at confirmation time, so the widget gets the values saved up to now.
        int colorWidget = Pengaturan.getColorWidget(getBaseContext());
        int backgroundColor = Pengaturan.getBgColorWidget(getBaseContext());

        RemoteViews views = new RemoteViews(getApplicationContext()
            .getPackageName(), R.layout.widget);
        views.setTextColor(R.id.timemasehi, colorWidget);
        views.setTextColor(R.id.timehijri, colorWidget);
        // Through setInt, setBackgroundColor is called on the widgetshsh view when the widget
        // applies these RemoteViews.
        views.setInt(R.id.widgetshsh, "setBackgroundColor", backgroundColor);

        ComponentName thisWidget = new ComponentName(getApplicationContext(),
            WidgetSHSH.class);
        AppWidgetManager manager = AppWidgetManager
            .getInstance(getApplicationContext());
        // Updating by ComponentName applies the same views to every placed instance of WidgetSHSH.
        manager.updateAppWidget(thisWidget, views);

        String lang = MyApp.getPrefString("lang", "in");
        // The language comes from MyApp's "lang" preference with default "in", the same key MyApp
        // reads when attaching its context.
        ActivityUtil.setLanguage(Pengaturan.this, lang);

        Intent i = new Intent(getApplicationContext(), Splash.class);
        // Close every kind of activity
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Mark the start as a relaunch
        i.putExtra("RELAUNCH", true);
        // With NEW_TASK and CLEAR_TASK the existing task is cleared and Splash starts as its root;
        // finish then ends this screen as well.
        startActivity(i);
        finish();
      }
    });

    builder.show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered in onResume and removed in onPause, so only changes made while this screen is in
    // the foreground raise the dialog.
    getPreferenceScreen().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);

    // Set screen name
    mTracker.setScreenName("Pengaturan");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  protected void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
