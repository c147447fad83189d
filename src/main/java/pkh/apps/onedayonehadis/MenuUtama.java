/*
 * Runs the app's main screen: a navigation drawer whose rows swap fragments into the content frame
 * or start other activities, an action bar with search, calendar and share actions, and a
 * data-version check on every resume. The "FragName" value in the TAG preferences file records
 * whether the calendar action last showed the hadith pager or the Hijri calendar, and the options
 * menu reads it to pick that action's icon. A fragment hands the current hadith text to
 * onDataPass, which stores it in pesan for shareAyat to copy and send. verifyDataUpdate compares
 * the stored data version with the server's and either offers a DownloadManager download or
 * re-sends the completion broadcast for the one already recorded.
 */
package pkh.apps.onedayonehadis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.MenuItemCompat.OnActionExpandListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import pkh.apps.onedayonehadis.db.MenuDrawerAdapter;
import pkh.apps.onedayonehadis.services.DownloadReceiver;
import pkh.apps.onedayonehadis.ummulquro.HijriCalendarDialog;
import pkh.apps.onedayonehadis.utils.Server;

/**
 * Implements three callbacks: text from HadisHariIniFragment, dates from HijriCalendarDialog and
 * clicks on the drawer list rows. The deprecation suppression covers the old clipboard class and
 * the drawer-listener call used below.
 */
@SuppressWarnings("deprecation")
public class MenuUtama extends AppCompatActivity implements HadisHariIniFragment.OnDataPass,HijriCalendarDialog.OnDateSetListener,AdapterView.OnItemClickListener
{
	
	/**
	 * Serves as the log tag and also as the SharedPreferences file name, so renaming it makes the
	 * stored "FragName" unreachable.
	 */
	public static final String TAG = "ONE DAY ONE HADIS";
	/**
	 * Static and applied in onCreate before super.onCreate, so a new value only affects instances
	 * created afterwards.
	 */
	public static int THEME = R.style.MyActTheme;

	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	private HadisBasePagerFragment fragment1;
	private HasilPencarian fragmentHasil;
	public SharedPreferences settings;
	/**
	 * onCreate and a collapse of the search view push onto this stack; other classes reach the
	 * same live object through fragmentStackMe.
	 */
	public Stack<Fragment> fragmentStack;
	public MenuItem menuCalendar;
	/**
	 * Holds the text last passed to onDataPass and stays null until a fragment calls it; shareAyat
	 * builds every shared and copied message from it.
	 */
	public String pesan;
	public int poin;
	private ListView listview = null;
	private DrawerLayout drawlayout = null;
	private FrameLayout mDrawerLinear;
	private ActionBarDrawerToggle actbardrawertoggle = null;
	private String[] menusamping = null;
	private int nilaiPergeseran = 0;
	private EditText editsearch;
	public Editor editor;
	private MenuItem menuSearch;
	/**
	 * Set by the first back press and cleared 5000 ms later, so the activity only closes when a
	 * second press falls inside that window.
	 */
	private boolean doubleBackToExitPressedOnce;
	private TextView versionInfo;

	private FirebaseAnalytics mFirebaseAnalytics;
	private Tracker mTracker;

	/**
	 * Becomes true once the update dialog is shown and goes back to false when any dialog button
	 * or a cancel closes it. While it is true, verifyDataUpdate returns at once, so a resume with
	 * the dialog still open cannot stack a second dialog.
	 */
	private boolean isConfirmedDownload;
	// registered while the activity runs and a finished download waits to be installed
	private BroadcastReceiver onComplete;

	@Override
	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before super.onCreate so that the views inflated from here on use this theme.
		this.setTheme(THEME);
		super.onCreate(savedInstanceState);
		// Subscribes this install to the "pkh-shsh" messaging topic so push messages sent to that
		// topic reach it.
		FirebaseMessaging.getInstance().subscribeToTopic("pkh-shsh");
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		setContentView(R.layout.menu_drawer);

		mTracker = ((MyApp) getApplication()).getDefaultTracker();

		// Get the Analytics instance
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Filled in later by verifyDataUpdate with the stored data version.
		versionInfo = (TextView)findViewById(R.id.data_version);

		fragmentStack = new Stack<Fragment>();

		LayoutInflater inflate = LayoutInflater.from(this);
		View customActionBarView = inflate.inflate(R.layout.window_title, null);
		getSupportActionBar().setCustomView(customActionBarView);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bgheader)));

		// The order here fixes the positions that selectItem switches on: 0 home, 1 bookmark, 2
		// settings, 3 introduction, 4 donation, 5 about, 6 exit.
		menusamping = new String[] { getResources().getString(R.string.menu_home), getResources().getString(R.string.menu_bookmark),
				getResources().getString(R.string.menu_setting), getResources().getString(R.string.menu_pengantar), getResources().getString(R.string.menu_donation), getResources().getString(R.string.menu_about),
				getResources().getString(R.string.menu_exit)

		};
		listview = (ListView) findViewById(R.id.listview_drawer);
		drawlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawlayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawlayout.setBackgroundColor(Color.WHITE);
		mDrawerLinear = (FrameLayout) findViewById(R.id.left_drawer_view);

		MenuDrawerAdapter menudrawer = new MenuDrawerAdapter(getApplicationContext(), menusamping);
		listview.setAdapter(menudrawer);

		// Besides the default indicator handling, each settled state calls open or close on the
		// drawer view again.
		actbardrawertoggle = new ActionBarDrawerToggle(this, drawlayout, R.string.drawer_open, R.string.drawer_close)
		{
			// Called when a drawer has settled in a completely closed state.
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);
				drawlayout.closeDrawer(mDrawerLinear);
			}

			// Called when a drawer has settled in a completely open state.
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				drawlayout.openDrawer(mDrawerLinear);
			}
		};

		drawlayout.setDrawerListener(actbardrawertoggle);
		// Brings the home indicator in line with the drawer's current open or closed state.
		actbardrawertoggle.syncState();

		listview.setOnItemClickListener(this);

		// The first pager fragment is pushed onto the stack and shown without a tag, unlike the
		// tagged ones selectItem adds.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragment1 = new HadisBasePagerFragment();
		fragmentStack.push(fragment1);
		fragmentTransaction.replace(R.id.content_frame, fragment1);
		fragmentTransaction.commit();

		// Assigned here because onCreateOptionsMenu reads settings, and the framework calls it
		// after onCreate.
		settings = getSharedPreferences(TAG, 0);
		
		// A launch from a push notification carries a "message" extra, which is passed on to
		// PopUpPesan under the key "NotificationMessage".
		String pushMsg = getIntent().getStringExtra("message");

		if(pushMsg != null)
		{
			Intent intent = new Intent(this, PopUpPesan.class);
			intent.putExtra("NotificationMessage", pushMsg);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectItem(position);
	}

	/**
	 * Each click builds one transaction. Positions 0, 1, 3, 4 and 5 replace the content with a new
	 * tagged fragment and send a Firebase SELECT_CONTENT event plus a tracker event. Position 2
	 * starts Pengaturan and position 6 finishes the activity. For example, position 1 shows a new
	 * BookmarkFragment tagged "BOOKMARK".
	 */
	private void selectItem(int position)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = null;
		String TagName = null;

		// Get the Google Tracker
		Tracker t = ((MyApp)getApplication()).getDefaultTracker();

		Bundle bundle;
		switch (position)
		{
			case 0:
				TagName = "HADISHARIINI";
				fragment = new HadisBasePagerFragment();
				fragmentTransaction.replace(R.id.content_frame, fragment, TagName);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Hadis Hari Ini");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka halaman Hadis Hari Ini").setLabel("Hadis Hari Ini").build());
				break;
			case 1:
				TagName = "BOOKMARK";
				fragment = new BookmarkFragment();
				fragmentTransaction.replace(R.id.content_frame, fragment, TagName);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Bookmark");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka Daftar Bookmark").setLabel("Bookmark").build());
				break;
			case 2:
				Intent setting = new Intent(this, Pengaturan.class);
				startActivity(setting);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Pengaturan");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka halaman Pengaturan").setLabel("Pengaturan").build());
				break;
			case 3:
				TagName = "PENGANTAR";
				fragment = new PengantarFragment();
				fragmentTransaction.replace(R.id.content_frame, fragment, TagName);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Pengantar");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka halaman Pengantar").setLabel("Pengantar").build());
				break;
			case 4:
				TagName = "DONASI";
				fragment = new DonasiFragment();
				fragmentTransaction.replace(R.id.content_frame, fragment, TagName);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Donasi");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka halaman Donasi").setLabel("Donasi").build());
				break;
			case 5:
				TagName = "TENTANG";
				fragment = new TentangPKH();
				fragmentTransaction.replace(R.id.content_frame, fragment, TagName);

				bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Tentang Kami");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Klik Menu").setAction("Membuka halaman Tentang").setLabel("Tentang").build());
				break;
			case 6:
				finish();
				break;
		}

		// Also committed for positions 2 and 6 or any other value; in those cases the transaction
		// holds no operation.
		fragmentTransaction.commit();

		// Marks the clicked row as checked, clears the title and closes the drawer for every
		// position, including the ones that left for another activity.
		listview.setItemChecked(position, true);
		setTitle("");
		drawlayout.closeDrawer(mDrawerLinear);
	}

	/**
	 * Returns the activity's own stack object, so changes made by callers affect the stack that
	 * onCreate and the search collapse push onto.
	 */
	public Stack<Fragment> fragmentStackMe()
	{
		return fragmentStack;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{

		super.onPostCreate(savedInstanceState);
		// Called again after state restoration so the indicator matches a drawer that was reopened
		// from saved state.
		actbardrawertoggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		actbardrawertoggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Acts only while the drawer is open: it closes the drawer and then starts PopUp; a click with
	 * the drawer closed does nothing.
	 */
	public void onClickTentang(View v)
	{
		if (drawlayout.isDrawerOpen(mDrawerLinear))
		{
			drawlayout.closeDrawer(mDrawerLinear);
			Intent intent = new Intent(this, PopUp.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.menu, menu);

		menuCalendar = menu.findItem(R.id.calendar);
		// With "CALENDAR" stored, the action gets the notetext icon because it now leads back to
		// the hadith pager; with "HADISHARIINI" it gets the calendar icon. Any other value,
		// including the empty default, keeps the icon from the menu resource.
		String fragname = settings.getString("FragName", "");
		if(fragname.equals("CALENDAR"))
		{
			menuCalendar.setIcon(getResources().getDrawable(R.drawable.notetext));
		}
		else if (fragname.equals("HADISHARIINI"))
		{
			menuCalendar.setIcon(getResources().getDrawable(R.drawable.calendar));
		}

		menuSearch = menu.findItem(R.id.search);
		// Walks every menu item but only wires listeners for the search item; if the drawer toggle
		// claims an item first, the method returns true before it reaches later items.
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			if (actbardrawertoggle.onOptionsItemSelected(item))
			{
				return true;
			}

			if (item.getItemId() == R.id.search)
			{
				SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
				// The text field inside the SearchView, kept so the listeners can clear it, focus
				// it and hide the keyboard from its window token.
				this.editsearch = (EditText)searchView.findViewById(R.id.search_src_text);
				searchView.setOnQueryTextListener(new OnQueryTextListener()
				{
					public boolean onQueryTextChange(String newText)
					{

						if (newText == null || newText.equals(""))
						{

						}
						else
						{
							Log.e("onQueryTextChange", "called: " + newText);
						}
						return false;
					}

					// A submit with a null or empty query does nothing. Returning false leaves the
					// SearchView's own submit handling in place.
					public boolean onQueryTextSubmit(String query)
					{
						if (query == null || query.equals(""))
						{

						}
						else
						{
							// Drops focus and hides the keyboard before the content is swapped, so
							// the results are not covered by the keyboard.
							searchView.clearFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					            imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);
							Log.d(TAG, "masuk sini!");
							Log.d(TAG, "keyword: " + editsearch.getText().toString().toLowerCase(Locale.getDefault()));

							FragmentManager manager = getSupportFragmentManager();
							FragmentTransaction transaction = manager.beginTransaction();
							fragmentHasil = new HasilPencarian();
							transaction.replace(R.id.content_frame, fragmentHasil, "HASIL");
							Bundle arg = new Bundle();
							arg.putString("keyword", query);
							// The keyword is set as an argument before commit, so HasilPencarian
							// has it when it is created, e.g. query "sabar" is stored under
							// "keyword".
							fragmentHasil.setArguments(arg);
							transaction.commit();
						}
						return false;
					}
				});

				MenuItemCompat.setOnActionExpandListener(menuSearch, new OnActionExpandListener()
				{
					@Override
					public boolean onMenuItemActionCollapse(MenuItem item)
					{
						// Closing the search always returns to a new pager fragment, tagged
						// "DASHBOARD" and pushed onto the stack. commitAllowingStateLoss keeps a
						// collapse that happens after state was saved from throwing.
						Fragment dashboard = new HadisBasePagerFragment();
						fragmentStack.push(dashboard);
						FragmentManager fmPencarian = getSupportFragmentManager();
						FragmentTransaction ft = fmPencarian.beginTransaction();
						ft.replace(R.id.content_frame, dashboard, "DASHBOARD");
						ft.commitAllowingStateLoss();
						editsearch.setText("");
						editsearch.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				            imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);

						// The text is cleared and the keyboard hidden so a reopened search starts
						// empty.
						return true; // Return true to collapse action view
					}

					@Override
					public boolean onMenuItemActionExpand(MenuItem item)
					{
						editsearch.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				            // SHOW_FORCED makes the keyboard appear together with the expanded
				            // search field without a second tap.
				            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

						return true; // Return true to expand action view
					}
				});
			}
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Get the Google Tracker
		Tracker t = ((MyApp)getApplication()).getDefaultTracker();
		
		if (item.getItemId() == android.R.id.home)
		{
			// The home button toggles the drawer: it closes an open drawer and otherwise opens it.
			if (drawlayout.isDrawerOpen(mDrawerLinear))
			{
				drawlayout.closeDrawer(mDrawerLinear);
			}
			else
			{
				drawlayout.openDrawer(mDrawerLinear);
			}
		}
		else if (item.getItemId() == R.id.share)
		{
			shareAyat();
			// Send Analytics event
			t.send(new HitBuilders.EventBuilder().setCategory("Menu Klik").setAction("Share Konten : " + pesan).setLabel("Share").build());
		}
		else if (item.getItemId() == R.id.calendar)
		{
			// The calendar action switches between two views based on "FragName". For example,
			// with "CALENDAR" stored it shows the pager and stores "HADISHARIINI"; with
			// "HADISHARIINI", an empty value or anything else it shows the calendar and stores
			// "CALENDAR". commit writes the value synchronously, so the next read sees it.
			settings = getSharedPreferences(TAG, 0);
			String fragName = settings.getString("FragName", "");
			if (fragName.equals("CALENDAR"))
			{
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment1 = new HadisBasePagerFragment();
				ft.replace(R.id.content_frame, fragment1, "HADISHARIINI");
				ft.commit();
				settings = getSharedPreferences(TAG, 0);
				Editor fraged = settings.edit();
				fraged.putString("FragName", "HADISHARIINI").commit();

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Hadis Hari Ini");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Menu Klik").setAction("Membuka Halaman Hadis Hari Ini").setLabel("Hadis Hari Ini").build());
			}
			else
			{
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment1 = new KalenderHijriCustomWidy();
				ft.replace(R.id.content_frame, fragment1, "CALENDAR");
				ft.commit();
				settings = getSharedPreferences(TAG, 0);
				Editor fraged = settings.edit();
				fraged.putString("FragName", "CALENDAR").commit();

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.VALUE, "Kalender");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

				// Send Analytics event
				t.send(new HitBuilders.EventBuilder().setCategory("Menu Klik").setAction("Membuka Halaman Kalender").setLabel("Kalender").build());
			}

		}

		// Every path returns the superclass result, including the home, share and calendar cases
		// handled above.
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed()
	{
		// When "FragName" reads "Pencarian", back returns to a new pager fragment instead of
		// leaving. Otherwise the first press only arms the exit flag and shows a snackbar, and a
		// second press within 5000 ms runs the default back handling and finishes.
		String frg = getSharedPreferences(TAG, 0).getString("FragName", "");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (frg.equals("Pencarian"))
		{
			Fragment fragment = null;
			String TagName = null;
			fragment = new HadisBasePagerFragment();
			TagName = "HADISHARIINI";
			fragmentTransaction.replace(R.id.content_frame, fragment, TagName);
			fragmentTransaction.commitAllowingStateLoss();
		}
		else
		{
			if (doubleBackToExitPressedOnce)
			{
				super.onBackPressed();
				finish();
				return;
			}

			this.doubleBackToExitPressedOnce = true;
			Snackbar snack = Snackbar.make(drawlayout,getResources().getString(R.string.double_to_exit),Snackbar.LENGTH_LONG);
			View view = snack.getView();
			view.setBackgroundColor(0xFF498C64);
			snack.show();

			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					doubleBackToExitPressedOnce = false;
				}
			}, 5000);
		}
	}

	@Override
	public void onDateSet(int year, int month, int day)
	{
		// Shows the values exactly as the dialog passed them, e.g. 1445, 9 and 1 give "1445/9/1".
		Toast.makeText(this,
                year + "/" + month + "/" + day,
                Toast.LENGTH_SHORT
        ).show();
	}

	@Override
	public void onDataPass(String data)
	{
		Log.d("LOG", "hello " + data);
		// Later share actions use this value until the next call replaces it.
		pesan = data;
	}

	@SuppressLint("NewApi")
	public void shareAyat()
	{
        Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.VALUE, "share konten");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);

		// Below Honeycomb the older text clipboard is used, otherwise a ClipData; either way the
		// message is also on the clipboard for apps that ignore the shared text. The two copied
		// texts differ slightly in their closing line.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			// gunakan metode depresiasi
			ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
			clipboard.setText(pesan + "\nvia Satu Hari Satu Hadis" +
					"\n\nDownload aplikasi Satu Hari Satu Hadis : http://link.example/download");
		}
		else
		{
			// gunakan metode baru
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);

			ClipData clip = ClipData.newPlainText("",
					pesan + "\nvia Satu Hari Satu Hadis" +
							"\n\nDownload aplikasi Satu Hari Satu Hadis di sini : http://link.example/download");
			clipboard.setPrimaryClip(clip);

		}

		// The same message goes out as plain text through a chooser, so the user picks the target
		// app.
		Intent videoshare = new Intent(Intent.ACTION_SEND);
		videoshare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		videoshare.setType("text/plain");

		videoshare.putExtra(Intent.EXTRA_TEXT, pesan + "\nvia Satu Hari Satu Hadis" +
				"\n\nDownload aplikasi Satu Hari Satu Hadis di sini : http://link.example/download");

		startActivity(Intent.createChooser(videoshare, "Share Satu Hari Satu Hadis via"));

		// Lists every installed activity that can handle the share intent; a toast about pasting
		// by hand appears once for each match among the three package names checked, so it can
		// show up to three times.
		List<ResolveInfo> matches = getBaseContext().getPackageManager().queryIntentActivities(videoshare, 0);

		for (final ResolveInfo info : matches)
		{
			String appname = info.activityInfo.packageName;
			if (appname.equals("com.facebook.katana") || appname.equals("com.facebook.orca") || appname.equals("com.facebook.android"))
			{
				Toast.makeText(getApplicationContext(),
                        "Karena perubahan kebijakan pengguna di Facebook, konten dari hadis hanya bisa dibagikan dengan cara klik dan tahan pada kolom status Facebook lalu pilih `paste`)",
                        Toast.LENGTH_LONG
                ).show();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// onResume registers it again while the download still waits
		if (onComplete != null) {
			// Unregistered through the application context because that is the context it was
			// registered on; nulling it lets verifyDataUpdate register a new one later.
			getApplicationContext().unregisterReceiver(onComplete);
			onComplete = null;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Google Analytics screen view
		mTracker.setScreenName("Main Menu");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Runs the version check on every resume unless the update dialog is still open.
		verifyDataUpdate();
	}

	public void verifyDataUpdate()
	{
		// check if resumed after confirm downloading
		if (isConfirmedDownload)
			return;

		// show current data version
		final String curVersion = MyApp.getPrefString("db_version");
		if (!curVersion.isEmpty()) {
			versionInfo.setText("Data Ver. " + curVersion);
		}

		// The server request is posted to the main thread's queue, so it starts only after
		// onResume has returned.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				new Server(MenuUtama.this).get("version/", new Server.Listener() {
					@Override
					public void onResponse(String response) {
						try {
							// The response must hold "code" and "url"; if either is missing, or
							// the text is not JSON, the JSONException is printed and nothing else
							// happens.
							JSONObject jsonObject = new JSONObject(response);

							DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
							// A one-element array, so the anonymous dialog listener can overwrite
							// the id with the newly enqueued download.
							final long[] downId = new long[1];

							downId[0] = MyApp.getPrefLong("downloading_db");
							final String toVersion = jsonObject.getString("code");
							final String urlVersion = jsonObject.getString("url");
							// Acts only when the versions differ, e.g. stored "3" against server
							// "4"; equal versions end the check.
							if (!curVersion.equals(toVersion)) {
								Query query = new Query();
								Cursor c = dm.query(query.setFilterById(downId[0]));
								// If DownloadManager has no row for the stored id, because none
								// was started or it was removed, the user is asked to download;
								// otherwise the existing download is handed to the receiver.
								if (!c.moveToFirst()) {
									c.close();

									final AlertDialog.Builder dlgBuilder = new AlertDialog
											.Builder(MenuUtama.this)
											.setTitle(getResources().getString(R.string.download_upate_title))
											.setMessage(getResources().getString(R.string.download_upate_now))
											.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													isConfirmedDownload = false;
												}
											})
											.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													isConfirmedDownload = false;
												}
											})
											.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Enqueues the new data file and stores its id and
													// version, so the next check finds this download by
													// id instead of asking again.
													DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlVersion));
													request.setDescription("Database " + toVersion).setTitle("Satu Hari Satu Hadis").setVisibleInDownloadsUi(true);
													downId[0] = dm.enqueue(request);
													MyApp.setPrefLong("downloading_db", downId[0]);
													MyApp.setPrefString("downloading_version", toVersion);

													isConfirmedDownload = false;
												}
											});
									// Built and shown on the UI thread because the thread the
									// server callback runs on is not set by this code.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dlgBuilder.create().show();
											isConfirmedDownload = true;
										}
									});
								} else {
									c.close();
									// Registers at most one receiver; onPause removes it and sets
									// the field back to null.
									if (onComplete == null) {
										onComplete = new DownloadReceiver();
										getApplicationContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
									}
									// Sends ACTION_DOWNLOAD_COMPLETE with the stored id whatever
									// the download's current status is, so the receiver handles
									// the download recorded earlier.
									Intent downloadIntent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
									downloadIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downId[0]);
									sendBroadcast(downloadIntent);
								}
							}
						} catch (JSONException je) {
							je.printStackTrace();
						}
					}
					// A failed request is ignored; the label keeps showing the stored version.
					@Override
					public void onErrorResponse(Exception error) {

					}
				});
			}
		});
	}

}
