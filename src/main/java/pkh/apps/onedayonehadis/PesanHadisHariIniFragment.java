/*
 * Shows one hadith chosen by Hijri date. onCreateView works out a Gregorian date and a Hijri date,
 * either from today plus a day offset or from dates passed in the arguments, then loads the rows
 * for that Hijri day and month from OdohTable. The first row fills the title, subtitle and message
 * views and is handed to a TodayHadisListener. Its fields are kept in public strings so shareAyat
 * can build the shared text. hadisKemarin and hadisBesok swap the content frame to another
 * fragment with a new day offset, and the Hijri shift setting moves only the Hijri date, never the
 * Gregorian one.
 */
package pkh.apps.onedayonehadis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.ummulquro.Utility;

/**
 * Fragment that appears in the "content_frame", shows the message of the day's hadith
 */
public class PesanHadisHariIniFragment extends Fragment {

	public static final String TAG = "ONE DAY ONE HADIS";
	private View view;
	private TextView txtTitle;
	private TextView txtSubTitle;
	private TextView txtRawi;
	private TextView txtMatan;
	private TextView txtArtiRawi;
	private TextView txtArtiMatan;
	private TextView txtPesan;
	private TextView txtJudul;
	
	/**
	 * Day shift from the calculation setting, -2 to 2, added to the Gregorian date before it is
	 * converted to Hijri.
	 */
	private int nilaiPergeseran=0;

	private int hari;
	private int tgl;
	private int bln;
	private int thn;
	/**
	 * Day offset from today: 0 is today and is the only value that gets the 'Hadis Hari Ini'
	 * heading; it is taken from the 'poin' argument only when a 'hari' argument is present.
	 */
	public int poin;
	/**
	 * Result of the hadith query; opened and closed within onCreateView once its first row has
	 * been read.
	 */
	public  Cursor mycur;

	private int tdyHijr;
	private int yearHijr;
	private int blnHij;
	private Tracker mTracker;

	/**
	 * Joda chronologies in the device's time zone, used to turn the shifted ISO date into an
	 * Islamic one.
	 */
	public Chronology iso, hijri;

	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	
	/**
	 * Fields of the loaded hadith, kept for shareAyat; on a new fragment pesan stays null when no
	 * row matches.
	 */
	public String judul;
	public String noHadis;
	public String ayatRawi;
	public String ayatMatan;
	public String artiRawi;
	public String artiMatan;
	public String pesan;
	
	/**
	 * Receives the loaded cursor; when unset it is taken from the parent fragment, which must then
	 * implement TodayHadisListener.
	 */
	public TodayHadisListener hadisListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.pesanhadishariini, container, false);
		txtTitle = (TextView) view.findViewById(R.id.title);
		txtSubTitle = (TextView) view.findViewById(R.id.subtitle);
		txtRawi = (TextView) view.findViewById(R.id.ayatrawi);
		txtMatan = (TextView) view.findViewById(R.id.ayatmatan);
		txtArtiRawi = (TextView) view.findViewById(R.id.artirawi);
		txtArtiMatan = (TextView) view.findViewById(R.id.artimatan);
		txtPesan = (TextView) view.findViewById(R.id.pesan);
		txtJudul = (TextView) view.findViewById(R.id.txtJudul);
		
		String pergeseranPerhitungan = Pengaturan.getPergeseranPerhitungan(getActivity());
		
		// The setting arrives as a string; any value other than "-2", "-1", "0", "1" or "2" leaves
		// the shift at 0.
		if (pergeseranPerhitungan.equals("-2")) nilaiPergeseran=-2;
		else if(pergeseranPerhitungan.equals("-1")) nilaiPergeseran=-1;
		else if(pergeseranPerhitungan.equals("0")) nilaiPergeseran=0;
		else if(pergeseranPerhitungan.equals("1")) nilaiPergeseran=1;
		else if(pergeseranPerhitungan.equals("2")) nilaiPergeseran=2;
		
		Bundle bundle = this.getArguments();
		// No arguments means today's hadith: both dates come from the current date, with the shift
		// applied only to the Hijri one.
		if (bundle == null ) {
			// poin=0 adalah hadis hari ini
			poin = 0;
			
			txtJudul.setText("Hadis Hari Ini");
			// dapatkan tanggal hari ini
			Calendar tmDt = Calendar.getInstance();
			tmDt.add(Calendar.DATE, poin);
			
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and MONTH is zero-based, hence
			// the +1.
			hari = tmDt.get(Calendar.DAY_OF_WEEK);
			tgl = tmDt.get(Calendar.DAY_OF_MONTH);
			bln = tmDt.get(Calendar.MONTH) + 1;
			thn = tmDt.get(Calendar.YEAR);

			// dapatkan tanggal hijri hari ini/
			Calendar calendar2 = Calendar.getInstance();
			// Example: with a shift of -1 the Hijri date is converted from yesterday's Gregorian
			// date, so the Hijri day comes out one behind the plain conversion.
			calendar2.add(Calendar.DATE, nilaiPergeseran);

			int day = calendar2.get(Calendar.DATE);
			int month = calendar2.get(Calendar.MONTH) + 1;
			int year = calendar2.get(Calendar.YEAR);
			DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(calendar2.getTimeZone());
			iso = ISOChronology.getInstance(dateTimeZone);
			hijri = IslamicChronology.getInstance(dateTimeZone);

			// toDate gives the start of that day, which is read back in the Islamic chronology of
			// the same zone to get the Hijri day, month and year.
			LocalDate localDate = new LocalDate(year, month, day, iso);
			LocalDate converted = new LocalDate(localDate.toDate(), hijri);

			blnHij = converted.getMonthOfYear();
			tdyHijr = converted.getDayOfMonth();
			yearHijr = converted.getYear();
		} else {
			String hr = (String) bundle.get("hari");
			// The offset is read only when 'hari' is set, as hadisKemarin and hadisBesok do;
			// otherwise poin keeps its value, 0 on a new fragment.
			if (hr != null) {
				Log.d(TAG, "h =" + hr);
				poin = (Integer) bundle.get("poin");
			}
			// dapatkan tanggal
			Calendar tmDt = Calendar.getInstance();
			tmDt.add(Calendar.DATE, poin);
			hari = tmDt.get(Calendar.DAY_OF_WEEK);
			tgl = tmDt.get(Calendar.DAY_OF_MONTH);
			bln = tmDt.get(Calendar.MONTH) + 1;
			thn = tmDt.get(Calendar.YEAR);

			// When all three Hijri values are passed in, they and the four Gregorian values
			// hariMas, tglMas, monthMas and yearMas replace the computed dates, so those four keys
			// must be present too, and no shift is applied.
			if (bundle.get("todayHijri") != null
					&& bundle.get("monthHijri") != null
					&& bundle.get("yearHijri") != null) {
				
				tdyHijr = (Integer) bundle.get("todayHijri");
				blnHij = (Integer) bundle.get("monthHijri");
				yearHijr = (Integer) bundle.get("yearHijri");
				
				hari = (Integer) bundle.get("hariMas");
				tgl = (Integer) bundle.get("tglMas");
				bln = (Integer) bundle.get("monthMas");
				thn = (Integer) bundle.get("yearMas");
			} else {
				// dapatkan tanggal hijri hari ini/
				Calendar calendar2 = Calendar.getInstance();
				// Offset and shift add up: poin -1 with shift 1 converts today's Gregorian date,
				// while the Gregorian fields hold yesterday.
				calendar2.add(Calendar.DATE, poin+nilaiPergeseran);

				int day = calendar2.get(Calendar.DATE);
				int month = calendar2.get(Calendar.MONTH) + 1;
				int year = calendar2.get(Calendar.YEAR);
				DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(calendar2.getTimeZone());
				iso = ISOChronology.getInstance(dateTimeZone);
				hijri = IslamicChronology.getInstance(dateTimeZone);
				
				LocalDate localDate = new LocalDate(year, month, day, iso);
				LocalDate converted = new LocalDate(localDate.toDate(), hijri);

				blnHij = converted.getMonthOfYear();
				tdyHijr = converted.getDayOfMonth();
				yearHijr = converted.getYear();
			}
		}

		// Dapatkan strings untuk di tampilkan pada halaman ini
		String edtBlnHijr = convertMonthHijriToID(blnHij);

		String stringDayInArab = Utility.convertDateDaytoHariArab(hari);
		String stringDayInIndonesian = Utility.convertDateDayToHari(hari);
		String edtTxt = tgl + " " + Utility.convertDateMonthToID(bln) + " " + thn;
		String edtDate = tdyHijr + " " + edtBlnHijr + " " + yearHijr;

		SQLiteDatabase db = DBAdapter.getDBAdapterInstance(getActivity().getBaseContext()).getReadableDatabase();
		
		// Bikin String "query" untuk dapatkan data dari tabel hadis
		final String query = "SELECT * FROM OdohTable WHERE (tgl*1)=" + tdyHijr + " AND bulan='"
				+ blnHij + "' order by (tgl*1) desc";
		// onCreateView already runs on the UI thread, so runOnUiThread executes the query at once
		// and mycur is set before it is read below.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				db.beginTransaction();
				try {
					mycur = db.rawQuery(query, null);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		});

		Log.d(TAG, "poin : " + poin);
		Log.d(TAG, "bln Hij : " + edtBlnHijr);
		// Only offset 0 gets the 'Hadis Hari Ini' heading; every other day shows an empty heading.
		if (poin == 0) {
			txtJudul.setText("Hadis Hari Ini");
		} else {
			txtJudul.setText("");
		}

		// An empty result leaves the hadith strings unset and shows 'Data Kosong' instead.
		if (mycur.moveToFirst()) {
			
			if (hadisListener == null)
				hadisListener = (TodayHadisListener) getParentFragment();
			// The listener gets the cursor positioned on its first row; the cursor is closed later
			// in this method, so the listener must not keep it.
			hadisListener.selectCurrentHadits(mycur);
			// dapatkan judul,RawiTerakhir,Matan,NoHadis,Pesan
			
			int judulIndex = mycur.getColumnIndex("Judul");
			int rawiIndex = mycur.getColumnIndex("RawiTerakhirID");
			int matanIndex = mycur.getColumnIndex("MatanID");
			int pesanIndex = mycur.getColumnIndex("Pesan");
			
			// With language 'en', each of the four display columns switches to its EN column when
			// the table has one; getColumnIndex returns -1 for a missing column, which keeps the
			// default. NoHadis, RawiTerakhir and Matan are read the same way in every language.
			String lang = MyApp.getPrefString("lang", "in");
			if(lang.equals("en")){
				int idx = mycur.getColumnIndex("JudulEN");
				if (idx >= 0) judulIndex = idx;
				idx = mycur.getColumnIndex("RawiTerakhirEN");
				if (idx >= 0) rawiIndex = idx;
				idx = mycur.getColumnIndex("MatanEN");
				if (idx >= 0) matanIndex = idx;
				idx = mycur.getColumnIndex("PesanEN");
				if (idx >= 0) pesanIndex = idx;
			}
			
			judul = mycur.getString(judulIndex);
			noHadis = mycur.getString(mycur.getColumnIndex("NoHadis"));
			ayatRawi = mycur.getString(mycur.getColumnIndex("RawiTerakhir"));
			ayatMatan = mycur.getString(mycur.getColumnIndex("Matan"));
			
			artiRawi = mycur.getString(rawiIndex);
			artiMatan = mycur.getString(matanIndex);
			pesan = mycur.getString(pesanIndex);
			
			Typeface typeFace = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
			
			// Also logs a Google Analytics event whose category, action and label all carry the
			// hadith title.
			txtTitle.setText(judul);
			((MyApp) getActivity().getApplication()).getDefaultTracker()
				.send(new HitBuilders.EventBuilder()
					.setCategory("Pesan Hadis - "+judul)
					.setAction("Pesan Hadis - "+judul)
					.setLabel("Pesan Hadis - "+judul)
					.build());
			txtSubTitle.setText("Sahih al-Bukhori:" + noHadis);
			
			// Puts numbered points 2 to 7 on their own lines: '1. A 2. B' becomes '1. A' and '2.
			// B' on two lines. Point 1 and points from 8 on stay inline.
			pesan = pesan.replace(" 2.", "\n2.");
			pesan = pesan.replace(" 3.", "\n3.");
			pesan = pesan.replace(" 4.", "\n4.");
			pesan = pesan.replace(" 5.", "\n5.");
			pesan = pesan.replace(" 6.", "\n6.");
			pesan = pesan.replace(" 7.", "\n7.");
			
			txtPesan.setText(pesan);
			txtPesan.setTypeface(typeFace);

		} else {
			txtPesan.setText("Data Kosong");
		}
		// Every value the view needs has already been copied out of the cursor, so it can be
		// closed here.
		mycur.close();

		
		// -- filter share doang
		if (bundle != null) {
			String bundleShare = (String) bundle.get("share");
			if (bundleShare != null ){
				// a day without a hadith has nothing to share
				if (bundleShare.equals("ya") && pesan != null){
					shareAyat();
				}
			}
		}
		return view;
	}

	/**
	 * Records this screen's name and the current hour, 0 to 23, in the 'ONE DAY ONE HADIS'
	 * preferences, and fetches the tracker that onResume uses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = getActivity().getSharedPreferences(TAG, 0);
		settings.edit().putString("FragName", "HADISHARIINI").apply();

		Calendar rightNow = Calendar.getInstance();
		int hourNow = rightNow.get(Calendar.HOUR_OF_DAY);
		settings.edit().putInt("Timestamp", hourNow).apply();
		
		
		mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	
	/**
	 * After detaching, clears the support Fragment's private mChildFragmentManager field through
	 * reflection; if the field is missing or inaccessible, the app fails with a RuntimeException.
	 */
	@Override
	  public void onDetach() {
	    super.onDetach();
	 
	    try {
	      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	      childFragmentManager.setAccessible(true);
	      childFragmentManager.set(this, null);
	 
	    } catch (NoSuchFieldException e) {
	      throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	      throw new RuntimeException(e);
	    }
	  }
	
	/**
	 * Replaces the content frame with a new HadisHariIniFragment for the given day offset and adds
	 * the transaction to the back stack, named after the current entry count, e.g. '2' when two
	 * entries exist. The screen name is saved with commit, which writes synchronously.
	 */
	public void hadisKemarin(int poin) {

		HadisHariIniFragment fragment = new HadisHariIniFragment();
		
		int fragInBuff = getFragmentManager().getBackStackEntryCount();
		FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		fragTransaction.replace(R.id.content_frame, fragment, "HADISHARIINI");
		fragTransaction.addToBackStack(String.valueOf(fragInBuff));

		Bundle args = new Bundle();
		args.putString("hari", "kemarin");
		args.putInt("poin", poin);
		fragment.setArguments(args);

		fragTransaction.commit();

		settings = getActivity().getSharedPreferences(TAG, 0);
		settings.edit().putString("FragName", "HADISHARIINI").commit();
	}

	/**
	 * Same as hadisKemarin except that 'hari' is 'besok'; the day reached depends only on poin,
	 * which is added to today's date.
	 */
	public void hadisBesok(int poin) {

		HadisHariIniFragment fragment = new HadisHariIniFragment();
		int fragInBuff = getFragmentManager().getBackStackEntryCount();
		FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		fragTransaction.replace(R.id.content_frame, fragment, "HADISHARIINI");
		fragTransaction.addToBackStack(String.valueOf(fragInBuff));

		Bundle args = new Bundle();
		args.putString("hari", "besok");
		args.putInt("poin", poin);
		fragment.setArguments(args);

		fragTransaction.commit();

		settings = getActivity().getSharedPreferences(TAG, 0);
		settings.edit().putString("FragName", "HADISHARIINI").commit();
	}

	/**
	 * Builds one plain-text block from the stored hadith fields and copies it with a footer to the
	 * clipboard: before Honeycomb through the text ClipboardManager, from Honeycomb on through
	 * ClipData. It then opens a share chooser with the same text. It reads pesan, so a hadith must
	 * have been loaded; the point split runs again but changes nothing on text already split,
	 * since the spaces before the markers are gone.
	 */
	@SuppressLint("NewApi")
	public void shareAyat() {

		pesan = pesan.replace(" 2.", "\n2.");
		pesan = pesan.replace(" 3.", "\n3.");
		pesan = pesan.replace(" 4.", "\n4.");
		pesan = pesan.replace(" 5.", "\n5.");
		pesan = pesan.replace(" 6.", "\n6.");
		pesan = pesan.replace(" 7.", "\n7.");
		
		// Order: title, dashed rule, hadith number, narrator and text, their translations, then
		// the message after 'Pesan :'.
		String phrase = judul +"\n"+ "------------------" + "\n" + "Sahih al-Bukhori:" + noHadis + "\n\n" + ayatRawi + "\n\n" + ayatMatan
				+ "\n\n" + artiRawi + "\n\n" + artiMatan + "\n\n" + "Pesan :" + "\n" + pesan+"\n\n";

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
					.getSystemService(getActivity().CLIPBOARD_SERVICE);
			clipboard
					.setText(phrase
							+ "\n"
							+ "via Satu Hari Satu Hadis"
							+ "\n\n"
							+ "Download aplikasi Satu Hari Satu Hadis : http://shortlink.example/app");
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(getActivity().CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText(
							"",
							phrase
									+ "\n"
									+ "via Satu Hari Satu Hadis"
									+ "\n\n"
									+ "Download aplikasi Satu Hari Satu Hadis di sini : http://shortlink.example/app");
			clipboard.setPrimaryClip(clip);
		}

		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the chosen share app from this app's task
		// when that task is reset.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_TEXT,
				phrase
						+ "\n"
						+ "via Satu Hari Satu Hadis"
						+ "\n\n"
						+ "Download aplikasi Satu Hari Satu Hadis di sini : http://shortlink.example/app");
		startActivity(Intent.createChooser(i, "Share Satu Hari Satu Hadis via"));
	}

	/**
	 * Reports a screen view named 'Pesan Hadis Hari Ini' on each resume; mTracker is set in
	 * onCreate, which runs before this.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		mTracker.setScreenName("Pesan Hadis Hari Ini");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	/**
	 * Maps a Hijri month from 1 to 12 to its Indonesian name, e.g. 9 to 'Ramadhan'; any other
	 * number returns an empty string.
	 */
	public String convertMonthHijriToID(int month){
		String monthHijri = "";
		if (month == 1) monthHijri = "Muharram";
		else if (month == 2) monthHijri = "Safar";
		else if (month == 3) monthHijri = "Rabi'ul Awal";
		else if (month == 4) monthHijri = "Rabi'ul Akhir";
		else if (month == 5) monthHijri = "Jumadil Awal";
		else if (month == 6) monthHijri = "Jumadil Akhir";
		else if (month == 7) monthHijri = "Rajab";
		else if (month == 8) monthHijri = "Sha'ban";
		else if (month == 9) monthHijri = "Ramadhan";
		else if (month == 10) monthHijri = "Syawal";
		else if (month == 11) monthHijri = "Dhu al-Qa'da";
		else if (month == 12) monthHijri = "Dzulhijjah";

		return monthHijri;
	}
}
