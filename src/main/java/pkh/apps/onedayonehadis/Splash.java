/*
 * Runs at app start: it sets up the hadith database, refreshes the home-screen widget, and after a
 * two-second timer decides where to go. With no stored 'lang' preference it opens SetLanguage with
 * 'goto' set to 'home'; otherwise it applies that language and opens MenuUtama. In both cases a
 * 'message' extra from the launching intent is passed along and the splash finishes. Leaving early
 * cancels the timer.
 */
package pkh.apps.onedayonehadis;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.ummulquro.Utility;
import pkh.apps.onedayonehadis.utils.ActivityUtil;

public class Splash extends Activity {
	public static final String TAG = "ONE DAY ONE HADIS";
	public Typeface font, fontArti;
	public String nama;
	private long splashDelay = 2000; // durasi tampil splash dalam milidetik (2 detik)
	private Timer closeTimer;
	private Tracker mTracker;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.baseContext = getBaseContext();
		
		setContentView(R.layout.splash);
		
		super.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		mTracker = ((MyApp) getApplication()).getDefaultTracker();
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		// Called from onCreate on the UI thread, so this runs at once, and the database is ready
		// before the timer is scheduled. The widget is refreshed only if createDataBase succeeds;
		// an IOException is just logged.
		runOnUiThread(new Runnable() {
			public void run() {
				// Inisialisasi DB
				DBAdapter dbInstance = new DBAdapter(getBaseContext());
				try {
					dbInstance.createDataBase();
					// update widget
					ComponentName widgetSHSH = new ComponentName(Splash.this, WidgetSHSH.class);
			        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(Splash.this);
			        RemoteViews remoteViews = WidgetSHSH.updateContent(Splash.this);
					appWidgetManager.updateAppWidget(widgetSHSH, remoteViews);
				} catch (IOException ioe) {
					Log.i("*** select ", ioe.getMessage());
				}
			}
		});
		
		// Runs on the Timer's own background thread once splashDelay has passed, and starts the
		// next activity from there.
		TimerTask splashTask = new TimerTask() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "memulai aplikasi");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
				
				String msg = getIntent().getStringExtra("message");
				
				ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		        
				String lang = MyApp.getPrefString("lang");
		        
		        // A missing or empty language means none has been chosen yet, so SetLanguage is
		        // shown and told to continue to the home screen.
		        if (lang == null || lang.equals("")) {
		        	Intent intent = new Intent(Splash.this, SetLanguage.class);
		        	intent.putExtra("goto", "home");
		        	if(msg != null){
		        		intent.putExtra("message", msg);
		        	}
					startActivity(intent);
				}else{
					ActivityUtil.setLanguage(Splash.this, lang);
					Intent intent = new Intent().setClass(Splash.this, MenuUtama.class);
					// CLEAR_TOP with SINGLE_TOP reuses a running MenuUtama and clears the
					// activities above it instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if(msg != null){
						intent.putExtra("message", msg);
					}
					startActivity(intent);
				}
				
				finish();
			}
		};
		
		// Logs every extra of the launching intent.
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				Object value = getIntent().getExtras().get(key);
				Log.d(TAG, "Key: " + key + " Value: " + value);
			}
		}
		
		closeTimer = new Timer();
		closeTimer.schedule(splashTask, splashDelay);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// leaving the splash screen before the delay opens nothing
		closeTimer.cancel();
	}
	
	/**
	 * Reports a screen view named 'Splash' each time this activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("Splash");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
