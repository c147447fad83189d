/*
 * Builds the page for one day's hadith inside a pager. onCreateView settles the Gregorian date
 * from the day offset, then takes the Hijri day and month either from arguments or by converting a
 * date shifted by the user's calculation offset. It queries OdohTable by that Hijri day and month,
 * falling back to a random row. A found row goes to the listener and fills the title, the Arabic
 * and translated texts and an analytics event, and a plain-text copy goes to the host activity
 * through OnDataPass.
 */
package pkh.apps.onedayonehadis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class HadisHariIniFragment extends Fragment {

	public String ayatRawi;
	public String ayatMatan;
	public String artiRawi;
	public String artiMatan;
	public String pesan;
	public String judul,noHadis;
	public Cursor mycur;
	public static final String TAG = "ONE DAY ONE HADIS";
	/**
	 * Gregorian date of the page: hari holds Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday),
	 * and bulan runs from 1 to 12.
	 */
	private int tanggal;
	private int hari;
	private int bulan;
	private int tahun;
	/**
	 * Hijri day, month and year used for the header and for the database lookup.
	 */
	private int tdyHijr;
	private int blnHij;
	private int yearHijr;
	private View view;
	
	private TextView txtTitle;
	private TextView txtSubTitle;
	private TextView txtRawi;
	private TextView txtMatan;
	private TextView txtArtiRawi;
	private TextView txtArtiMatan;
	private TextView txtPesan;
	private TextView txtJudul;
	
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	/**
	 * Day offset from today, with 0 for today.
	 */
	public int poin;
	public Chronology iso;
	public Chronology hijri;
	/**
	 * User setting that shifts the Hijri conversion by -2 to 2 days; any other stored value leaves
	 * it at 0.
	 */
	private int nilaiPergeseran = 0;
	/**
	 * Receives the chosen cursor row; it may still be null when onCreateView reaches the row,
	 * which then fills it from the parent fragment.
	 */
	public TodayHadisListener hadisListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.hadishariini, container, false);
  
        
        txtTitle = (TextView) view.findViewById(R.id.title);
        txtSubTitle = (TextView) view.findViewById(R.id.subtitle);
        txtRawi = (TextView) view.findViewById(R.id.ayatrawi);
        txtMatan = (TextView) view.findViewById(R.id.ayatmatan);
        txtArtiRawi = (TextView) view.findViewById(R.id.artirawi);
        txtArtiMatan = (TextView) view.findViewById(R.id.artimatan);
        txtPesan = (TextView) view.findViewById(R.id.pesan);
        txtJudul = (TextView) view.findViewById(R.id.txtJudul);
        
        // The setting is stored as a string, so each accepted value is matched literally; "1", for
        // example, moves the converted date one day forward.
        String p = Pengaturan.getPergeseranPerhitungan(getActivity());
        if (p.equals("-2")){
        	nilaiPergeseran = -2;
        }
        else if (p.equals("-1")){
        	nilaiPergeseran = -1;
        }
        else if (p.equals("0")){
        	nilaiPergeseran = 0;
        }
        else if (p.equals("1")){
        	nilaiPergeseran = 1;
        }
        else if (p.equals("2")){
        	nilaiPergeseran = 2;
        }
        
        
        
		Bundle extras = getArguments();
		
		// Without arguments the page is today: poin stays 0 and the heading is set at once.
		if (extras == null){
			poin = 0;
			
			txtJudul.setText(getResources().getString(R.string.hadishariini));
			
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, poin);
			hari = c.get(Calendar.DAY_OF_WEEK);
			tanggal = c.get(Calendar.DAY_OF_MONTH);
			bulan = c.get(Calendar.MONTH)+1;
			tahun = c.get(Calendar.YEAR);
			
			//convert to hijriyah
			
			Calendar c2 = Calendar.getInstance();
			// Here the Hijri date comes from today moved only by nilaiPergeseran, while the
			// Gregorian fields use poin; with a setting of -1, yesterday's date is converted.
			c2.add(Calendar.DATE, nilaiPergeseran);	
			int tgl = c2.get(Calendar.DAY_OF_MONTH);
			int bln = c2.get(Calendar.MONTH)+1;
			int thn = c2.get(Calendar.YEAR);

			DateTimeZone dtZone = DateTimeZone.forTimeZone(c2.getTimeZone());
			iso = ISOChronology.getInstance(dtZone);
			hijri = IslamicChronology.getInstance(dtZone);
			
			LocalDate isoDT = new LocalDate(thn, bln, tgl,iso);
			LocalDate hijDT = new LocalDate(isoDT.toDate(),hijri);
			blnHij = hijDT.getMonthOfYear();
			tdyHijr = hijDT.getDayOfMonth();
			yearHijr = hijDT.getYear();
			
		}
		else{

			// poin is read only when a "hari" string is present; otherwise it keeps its default of
			// 0.
			String h = (String)extras.get("hari");
			if (h != null){
				Log.d(TAG,"h =" + h);
				poin = (Integer)extras.get("poin");
			}
			
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, poin);
			hari = c.get(Calendar.DAY_OF_WEEK);
			tanggal = c.get(Calendar.DAY_OF_MONTH);
			bulan = c.get(Calendar.MONTH)+1;
			tahun = c.get(Calendar.YEAR);
			
			// When all three Hijri values are passed, they and the hariMas, tglMas, monthMas and
			// yearMas values replace the computed dates; those four must then be present too,
			// since unboxing a missing value throws.
			Integer tdh = (Integer)extras.get("todayHijri");
			Integer blh = (Integer)extras.get("monthHijri");
			Integer yeh = (Integer)extras.get("yearHijri");
			
			if (tdh != null && blh != null && yeh != null){
				tdyHijr = (Integer)extras.get("todayHijri");
				blnHij = (Integer)extras.get("monthHijri");
				yearHijr = (Integer)extras.get("yearHijri");
				hari = (Integer)extras.get("hariMas");
				tanggal = (Integer)extras.get("tglMas");
				bulan = (Integer)extras.get("monthMas");
				tahun = (Integer)extras.get("yearMas");
			}
			else{
				Calendar c2 = Calendar.getInstance();
				// Here the Hijri date follows the page's own day plus the setting; poin 2 with a
				// setting of -1 converts the date one day after today.
				c2.add(Calendar.DATE, poin + nilaiPergeseran);	
				int tgl = c2.get(Calendar.DAY_OF_MONTH);
				int bln = c2.get(Calendar.MONTH)+1;
				int thn = c2.get(Calendar.YEAR);
				//convert to hijriyah
				DateTimeZone dtZone = DateTimeZone.forTimeZone(c2.getTimeZone());
				iso = ISOChronology.getInstance(dtZone);
				hijri = IslamicChronology.getInstance(dtZone);
				
				LocalDate isoDT = new LocalDate(thn, bln, tgl,iso);
				LocalDate hijDT = new LocalDate(isoDT.toDate(),hijri);
				blnHij = hijDT.getMonthOfYear();
				tdyHijr = hijDT.getDayOfMonth();
				yearHijr = hijDT.getYear();
				
			}
		}
		
		String namaBln = convertMonthHijriToID(blnHij);
		
        String tgl_mas_ish = tanggal + " " + Utility.convertDateMonthToID(bulan) + " " + tahun;
        String tgl_hij_ish = tdyHijr + " " + namaBln + " " + yearHijr;
		
		Log.d(TAG,"poin : " + poin);
		Log.d(TAG,"bln Hij : " + namaBln);
        // Only the page with offset 0 keeps the heading text; pages for other days clear it.
        if (poin==0){
    		txtJudul.setText(getResources().getString(R.string.hadishariini));
	    }
	    else{
	    	txtJudul.setText("");
	    }
        
		DBAdapter db = DBAdapter.getDBAdapterInstance(getActivity().getBaseContext());
    	final SQLiteDatabase dbx = db.getReadableDatabase();
    	
    	// The lookup uses the Hijri day and month only, so the same hadith repeats every Hijri
    	// year.
    	final String myQry = "SELECT * FROM OdohTable WHERE tgl='"+ tdyHijr +"' AND bulan='"+blnHij+"' LIMIT 1";
    	
	    // runOnUiThread runs the Runnable at once when called from the UI thread, as onCreateView
	    // is, so mycur is set before its moveToFirst check.
	    getActivity().runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
	        	 
	        	 dbx.beginTransaction();
	        	 	try{
	        	 		mycur = dbx.rawQuery(myQry, null);
	        	 	 
	        	 		dbx.setTransactionSuccessful();
	        	 	}
	        	 	finally{
	        	 		dbx.endTransaction();
	        	 	}
	     	 		
	         }
	     });
		
	    // no hadith for this hijri date: fall back to a random one
	    if (!mycur.moveToFirst()){
	    	mycur.close();
	    	// Falls back to any row; ORDER BY random() can give a different hadith each time the
	    	// view is built again.
	    	final String myQry2 = "SELECT * FROM odohTable ORDER BY random() LIMIT 1";
	    	getActivity().runOnUiThread(new Runnable() {
		         @Override
		         public void run() {
		        	 	dbx.beginTransaction();
		        	 	try{
		        	 		mycur = dbx.rawQuery(myQry2, null);
		        	 	 
		        	 		dbx.setTransactionSuccessful();
		        	 	}
		        	 	finally{
		        	 		dbx.endTransaction();
		        	 	}
		     	 		
		         }
		     });
	    }
		
		// After the fallback, moveToFirst is false only if the table has no rows, in which case
		// the views keep their layout text and nothing is passed to the host.
		if (mycur.moveToFirst())
		{
			// The pager's fragment sets hadisListener when it builds the page. A page that the
			// system restores, e.g. after the device turns, gets it from that fragment here.
			if (hadisListener == null)
				hadisListener = (TodayHadisListener) getParentFragment();
			// The listener gets the cursor while it sits on the first row, before it is closed at
			// the end of this method.
			hadisListener.selectCurrentHadits(mycur);
			int judulID = mycur.getColumnIndex("Judul");
			int rawiDanSanadID = mycur.getColumnIndex("RawiTerakhirID");
			int matanID = mycur.getColumnIndex("MatanID");
			int pesanID = mycur.getColumnIndex("Pesan");
			// For English, each translated column may have an EN variant; getColumnIndex returns
			// -1 when a column is absent, so each one falls back to its base column, and a table
			// without MatanEN still shows MatanID.
			String lang = MyApp.getPrefString("lang", "in");
			if (lang.equals("en")){
				judulID = mycur.getColumnIndex("JudulEN");
				if (judulID<0)
					judulID = mycur.getColumnIndex("Judul");
						
				rawiDanSanadID = mycur.getColumnIndex("RawiTerakhirEN");
				if (rawiDanSanadID<0)
					rawiDanSanadID = mycur.getColumnIndex("RawiTerakhirID"); 
				
				matanID = mycur.getColumnIndex("MatanEN");	
				if (matanID<0)
					matanID = mycur.getColumnIndex("MatanID");
				
				pesanID = mycur.getColumnIndex("PesanEN");
				if (pesanID<0)
					pesanID = mycur.getColumnIndex("Pesan");
			}
			
			judul = mycur.getString(judulID);
			noHadis = mycur.getString(mycur.getColumnIndex("NoHadis"));
			ayatRawi = mycur.getString(mycur.getColumnIndex("RawiTerakhir"));
			ayatMatan = mycur.getString(mycur.getColumnIndex("Matan"));
			artiRawi = mycur.getString(rawiDanSanadID);
			artiMatan = mycur.getString(matanID);
			pesan = mycur.getString(pesanID);
			
			Typeface fontArab = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/trado.ttf");
			Typeface fontArti = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
			
			txtTitle.setText(judul);
			
			((MyApp) getActivity().getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
				    .setCategory("Hadis - "+ tgl_hij_ish +" "+judul)
				    .setAction("Hadis - "+ tgl_hij_ish +" "+judul)
				    .setLabel("Hadis - "+ tgl_hij_ish +" "+judul)
				    .build());
			
			txtSubTitle.setText("Sahih al-Bukhori:"+noHadis);
			
			txtRawi.setText(ayatRawi);
			txtMatan.setText(ayatMatan);
			txtArtiRawi.setText(artiRawi);
			txtArtiMatan.setText(artiMatan);
			
			// Points 2 to 7 in the message move to their own lines because the space before each
			// number is replaced; "1. a 2. b" becomes "1. a\n2. b", while point 1 and points from
			// 8 up stay as they are.
			pesan = pesan.replace(" 2.", "\n2.");
			pesan = pesan.replace(" 3.", "\n3.");
			pesan = pesan.replace(" 4.", "\n4.");
			pesan = pesan.replace(" 5.", "\n5.");
			pesan = pesan.replace(" 6.", "\n6.");
			pesan = pesan.replace(" 7.", "\n7.");
			
			// The subpixel flag is added to the flags already set, and only on the two Arabic
			// fields.
			txtRawi.setPaintFlags(txtRawi.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtMatan.setPaintFlags(txtMatan.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			
			txtRawi.setTypeface(fontArab);
			txtMatan.setTypeface(fontArab);
			txtArtiRawi.setTypeface(fontArti);
			txtArtiMatan.setTypeface(fontArti);
			
			// The host receives a plain-text version of the page, including the message with its
			// line breaks.
			passData(judul+"\n------------------\nSahih al-Bukhori:"+noHadis+"\n\n"+ayatRawi+"\n\n"+ayatMatan+"\n\n"+artiRawi+"\n\n"+artiMatan+"\n\nPesan :\n"+pesan+"\n\n");
			
		}
		// The cursor is closed whether or not a row was found, so the listener cannot read it
		// after this method returns.
		mycur.close();
        return view;
    }
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onPrepareOptionsMenu, which shows the share item while this page is active.
        setHasOptionsMenu(true);
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
        // Records this page as the last fragment and the current hour of day (0 to 23) in the
        // shared preferences; apply writes in the background.
        settings.edit().putString("FragName", "HADISHARIINI").apply();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		settings.edit().putInt("Timestamp", hour).apply();
		// The tracker is fetched here so that onResume can send the screen view.
		mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
    }
       
    @Override
    public void onPrepareOptionsMenu(Menu menu){
    	// The share item has to be in the menu the activity inflates; findItem returns null
    	// otherwise.
    	MenuItem s = menu.findItem(R.id.share);
    	s.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {    	
		super.onActivityCreated(savedInstanceState);
	}
	
	public OnDataPass dataPasser;
	 
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		// The host activity must implement OnDataPass; otherwise this cast throws
		// ClassCastException on attach.
		dataPasser = (OnDataPass) activity;
    }
     
    /**
     * Callback through which the page hands its shareable text to the activity.
     */
    public static interface OnDataPass {
        public void onDataPass(String data);
    }
     
    public void passData(String data) {
        dataPasser.onDataPass(data);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        Field childFragmentManager;
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection
            // after detaching; if the field is absent or inaccessible, the error is rethrown as a
            // RuntimeException.
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
         
    }
    
    
    /**
     * Replaces the content frame with a new page whose back-stack entry is named by the current
     * count; the new page uses index as passed, so the caller supplies the offset it wants.
     */
    public void hadisKemarin(int index)
    {
    	HadisHariIniFragment fr = new HadisHariIniFragment();
    	int count = getFragmentManager().getBackStackEntryCount();
        
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.content_frame, fr, "HADISHARIINI");
        trans.addToBackStack(String.valueOf(count));
        
        Bundle data=new Bundle();
        data.putString("hari","kemarin");
        data.putInt("poin",index);
        fr.setArguments(data);
        
        trans.commit();
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
		// commit writes synchronously here, unlike the apply calls in onCreate.
		settings.edit().putString("FragName", "HADISHARIINI").commit();
    }
    
    /**
     * Same as hadisKemarin except for the "besok" marker, and the new page only checks that a
     * marker is present.
     */
    public void hadisBesok(int index)
    {
    	HadisHariIniFragment fr = new HadisHariIniFragment();
        
    	int count = getFragmentManager().getBackStackEntryCount();
    	
        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.content_frame, fr, "HADISHARIINI");
        trans.addToBackStack(String.valueOf(count));
        
        Bundle data=new Bundle();
        data.putString("hari","besok");
        data.putInt("poin",index);
        fr.setArguments(data);
        
        trans.commit();
        
        settings = getActivity().getSharedPreferences("ONE DAY ONE HADIS", 0);
		settings.edit().putString("FragName", "HADISHARIINI").commit();
    }
    
	private Tracker mTracker;
    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view each time the page resumes.
        mTracker.setScreenName("Hadis Hari Ini");
    	mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
	
	/**
	 * Returns the Hijri month name for 1 to 12 and an empty string for any other value.
	 */
	public String convertMonthHijriToID(int idx)
	{
		String monthName = "";
		if (idx==1)
			monthName = "Muharram";
		else if (idx==2)
			monthName = "Safar";
		else if (idx==3)
			monthName = "Rabi'ul Awal";
		else if (idx==4)
			monthName = "Rabi'ul Akhir";
		else if (idx==5)
			monthName = "Jumadil Awal";
		else if (idx==6)
			monthName = "Jumadil Akhir";
		else if (idx==7)
			monthName = "Rajab";
		else if (idx==8)
			monthName = "Sha'ban";
		else if (idx==9)
			monthName = "Ramadhan";
		else if (idx==10)
			monthName = "Syawal";
		else if (idx==11)
			monthName = "Dhu al-Qa'da";
		else if (idx==12)
			monthName = "Dzulhijjah";
		
		return monthName;
	}

}
