/*
 * Shows the hadith for one day as its own screen. The day offset comes from the launching intent,
 * and that Gregorian date is turned into a Hijri date with Joda-Time for the header. One row is
 * then read from the kinta table, keyed by the Gregorian day and month. hadisKemarin and
 * hadisBesok pass the offset into a fresh copy of this activity and finish the current one, so
 * stepping back and forth keeps a running day count. shareAyat reuses the four text fields filled
 * in onCreate.
 */
package pkh.apps.onedayonehadis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import pkh.apps.onedayonehadis.db.DBAdapter;

public class HadisHariIni extends Activity {

	/**
	 * Filled from the row read in onCreate and reused by shareAyat; they stay null when no row
	 * matches the day.
	 */
	public String ayatRawi;
	public String ayatMatan;
	public String artiRawi;
	public String artiMatan;
	/**
	 * Set inside the Runnable in onCreate and closed at the end of onCreate.
	 */
	public Cursor mycur;
	public static final String TAG = "ONE DAY ONE HADIS";
	
	private int tanggal;
	private int bulan;
	private int tahun;
	
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	/**
	 * Days away from the current date: 0 for today, -1 for the day before, and so on.
	 */
	public int poin;
	public Chronology iso;
	public Chronology hijri;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.hadishariini);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);
        setTitle(R.string.hadishariini);
        
        overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        
        TextView txtTglIsl = (TextView) findViewById(R.id.header_tgl);
        TextView txtAyatRawi = (TextView) findViewById(R.id.ayatrawi);
        TextView txtAyatMatan = (TextView) findViewById(R.id.ayatmatan);
        TextView txtArtiRawi = (TextView) findViewById(R.id.artirawi);
        TextView txtArtiMatan = (TextView) findViewById(R.id.artimatan);
        
        // Mode 0 is the private mode for the preference file named by TAG.
        settings = getSharedPreferences(TAG, 0);
        
        
		Bundle extras = getIntent().getExtras();
		
		// No extras means the activity was opened directly, so it shows today.
		if (extras == null){
			poin = 0;
		}
		else
		{
			String h = (String)extras.get("hari");
			// The extras carry the offset the previous copy showed, and it is moved one step here;
			// for example, poin 0 with "kemarin" becomes -1 and with "besok" becomes 1.
			poin = (Integer)extras.get("poin");
			
			if (h.equals("kemarin")){
				poin--;
				
			}
			else if(h.equals("besok")){
				poin++;
			}
			
		}
		
		// Calendar.MONTH is zero-based, hence the +1; for example, adding -1 to 1 March gives the
		// last day of February with bulan 2.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, poin);
		tanggal = c.get(Calendar.DAY_OF_MONTH);
		bulan = c.get(Calendar.MONTH)+1;
		tahun = c.get(Calendar.YEAR);
		
		
		//convert to hijriyah
		DateTimeZone dtZone = DateTimeZone.forTimeZone(new GregorianCalendar().getTimeZone());
		// Both chronologies use the device's default time zone, so the ISO date and its Hijri
		// counterpart refer to the same local day.
		iso = ISOChronology.getInstance(dtZone);
		hijri = IslamicChronology.getInstance(dtZone);
		
		LocalDate isoDT = new LocalDate(tahun, bulan, tanggal,iso);
		// The ISO date becomes a java.util.Date at the start of that day and is read again in the
		// Islamic calendar, giving the Hijri day, month (1 to 12) and year.
		LocalDate hijDT = new LocalDate(isoDT.toDate(),hijri);
		int idxBln = hijDT.getMonthOfYear();
		int tgl = hijDT.getDayOfMonth();
		int thn = hijDT.getYear();
		String namaBln = convertMonthHijriToID(idxBln);
		
        String tgl_hij_ish = tgl + " " + namaBln + " " + thn;
		
		// The kinta key is day and month without padding, so 5 March gives "5-3"; the year is left
		// out, so the same row returns every year.
		String hari = tanggal + "-" + bulan;
		
		txtTglIsl.setText(tgl_hij_ish);
		
		DBAdapter db = DBAdapter.getDBAdapterInstance(getBaseContext());
    	SQLiteDatabase dbx = db.getReadableDatabase();
    	
    	String myQry = "SELECT * FROM kinta WHERE tgl='"+ hari +"' LIMIT 1";
	    // runOnUiThread runs the Runnable at once when it is called from the UI thread, as
	    // onCreate is, so mycur is already set when moveToFirst is checked below.
	    runOnUiThread(new Runnable() {
	         @Override
	         public void run() {
	        	 	// The transaction is always ended in the finally block, even if rawQuery
	        	 	// throws.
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
		
		// moveToFirst is false for an empty result, which leaves the placeholder text in place of
		// the hadith fields.
		if (mycur.moveToFirst())
		{
			ayatRawi = mycur.getString(mycur.getColumnIndex("RawiTerakhir"));
			
			ayatMatan = mycur.getString(mycur.getColumnIndex("Matan"));
			
			artiRawi = mycur.getString(mycur.getColumnIndex("RawiTerakhirID"));
			
			artiMatan = mycur.getString(mycur.getColumnIndex("MatanID"));
			
			// The two Arabic fields get one asset font and the two translation fields get the
			// other.
			Typeface fontArab = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/trado.ttf");
			Typeface fontArti = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/Roboto-Regular.ttf");
			
			txtAyatRawi.setText(ayatRawi);
			txtAyatMatan.setText(ayatMatan);
			txtArtiRawi.setText(artiRawi);
			txtArtiMatan.setText(artiMatan);
			
			txtAyatRawi.setTypeface(fontArab);
			txtAyatMatan.setTypeface(fontArab);
			txtArtiRawi.setTypeface(fontArti);
			txtArtiMatan.setTypeface(fontArti);
			
		}
		else
		{
			txtAyatRawi.setText("Data Kosong");
			txtAyatMatan.setText("");
			txtArtiRawi.setText("");
			txtArtiMatan.setText("");
		}
		mycur.close();
        
    }

    /**
     * Both tutupJendela and masukAplikasi only close this screen; the View parameter matches the
     * signature of layout click handlers.
     */
    public void tutupJendela(View v)
    {
    	finish();
    }
    
    public void masukAplikasi(View v)
    {
    	
    	finish();
    }
    
    public void hadisKemarin(View v)
    {
    	
    	// The new copy receives the current offset and decrements it itself; finishing this copy
    	// keeps the back stack from growing with each step.
    	Intent hadisIntent = new Intent(HadisHariIni.this,HadisHariIni.class);
    	hadisIntent.putExtra("hari", "kemarin");
    	hadisIntent.putExtra("poin", poin);
        startActivityForResult(hadisIntent, 0);
        finish();
    }
    
    public void hadisBesok(View v)
    {
    	
    	// Same as hadisKemarin, except that the new copy increments the offset.
    	Intent hadisIntent = new Intent(HadisHariIni.this,HadisHariIni.class);
    	hadisIntent.putExtra("hari", "besok");
    	hadisIntent.putExtra("poin", poin);
        startActivityForResult(hadisIntent, 0);
        finish();
    }
    
    @SuppressLint("NewApi")
	public void shareAyat(View v)
    {
         // a day without a hadith has nothing to share
         if (ayatRawi == null)
             return;
         // The four parts are separated by blank lines, and the same trailer is appended for both
         // the clipboard and the share intent.
         String stringtoshare = ayatRawi + "\n\n" + ayatMatan + "\n\n" + artiRawi + "\n\n" + artiMatan + "\n\n";
         
 		// Before Honeycomb only the text ClipboardManager exists; later versions use ClipData,
 		// which is why the method carries the NewApi suppression.
 		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
 		    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
 		    clipboard.setText(stringtoshare + "\nvia One Day One Hadis\n\nDownload aplikasi one day one hadis di sini : alamatnya.com");
 	
 		} else {
 		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
 		    android.content.ClipData clip = android.content.ClipData.newPlainText("", stringtoshare + "\nvia One Day One Hadis\n\nDownload aplikasi one day one hadis di sini : alamatnya.com");
 		    clipboard.setPrimaryClip(clip);
 		 
 		}
 	
         
         //membuka lewat share
         Intent share = new Intent(Intent.ACTION_SEND);
 
         // With this flag, the activity started from the chooser is cleared from this task when
         // the task is reset.
         share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
         share.setType("text/plain");
     
         // Add data to the intent, the receiving app will decide what to do with it.
         share.putExtra(Intent.EXTRA_TEXT,stringtoshare+ "\nvia One Day One Hadis\n\nDownload aplikasi one day one hadis di sini : alamatnya.com");
 
         startActivity(Intent.createChooser(share, "Share OneDayOneHadis via"));
    }
    
   
    
    
	@Override
	public void onBackPressed() {
	    // The fade is set after super, so it applies to the closing of this activity.
	    super.onBackPressed();
	    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * Maps a Hijri month number from 1 to 12 to its display name; any other value gives an empty
	 * string.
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
