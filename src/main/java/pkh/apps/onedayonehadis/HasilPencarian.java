/*
 * Shows hadith search results as an expandable list. onCreateView inflates the layout and calls
 * onLoadContent, which reads the "keyword" argument, queries odohTable for rows whose MatanID
 * contains it, and hands each row to addAyat. addAyat groups the rows in subjects and groupList,
 * and groupList is then passed to the adapter together with the keyword. onCreate must run first,
 * because it sets the Tracker that onResume uses and records this screen's name in shared
 * preferences.
 */
package pkh.apps.onedayonehadis;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pkh.apps.onedayonehadis.db.DBAdapter;
import pkh.apps.onedayonehadis.utils.ChildInfo;
import pkh.apps.onedayonehadis.utils.ExpandableListAdapter;
import pkh.apps.onedayonehadis.utils.GroupInfo;

public class HasilPencarian extends Fragment{

	public static final String TAG = "ONE DAY ONE HADIS";
	public Context context;
	private DBAdapter dbHelper;
	private String keyword;
	public SharedPreferences settings;
	public SharedPreferences.Editor editor;
	public Cursor pencarian_quran,pencarian_ayat;
	public int c=0;
	private Tracker mTracker;

	private View view;
	protected View mView;

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;

	private ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
	private LinkedHashMap<String, GroupInfo> subjects = new LinkedHashMap<String, GroupInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		//=====setup list view on screen=====
		view = inflater.inflate(R.layout.expand_listview, container, false);
		mView = view;

		expListView = (ExpandableListView) mView.findViewById(R.id.lvExp);

		DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        Log.d("test", "width:" + width + ", height:" + height);

		// Passes the screen width and height as the left and right bounds of the group indicator,
		// so the indicator starts at the screen's right edge.
		expListView.setIndicatorBounds(width, height);
		
		// This fills groupList before the adapter is built, so the first layout already contains
		// the results.
		onLoadContent();
		//=====akhir=====

		Bundle bundle = getArguments();
		// The keyword is read and quote-doubled again here because the adapter receives this
		// field, so it gets the same text that went into the query; with no arguments it stays
		// null.
		if(bundle != null) {
			keyword = bundle.getString("keyword");
			if (keyword != null && keyword.contains("'")) {
				keyword = keyword.replaceAll("'", "''");
			}
			Log.d(TAG, "keywordnya: " + keyword);

			//Google Analytics
			Tracker t = ((MyApp) getActivity().getApplication()).getDefaultTracker();

			// Build and send an Event.
			t.send(new HitBuilders.EventBuilder()
					.setCategory("Halaman Pencarian")
					.setAction("Keyword Pencarian : "+keyword)
					.setLabel(keyword)
					.build());
			//end Google Analytics
		}

		listAdapter = new ExpandableListAdapter(getActivity(), groupList, keyword);
		expListView.setAdapter(listAdapter);

		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false lets the list handle the click itself, so groups expand and
				// collapse as usual; the child listener below likewise leaves child clicks
				// unhandled.
				return false;
			}
		});

		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

			}
		});

		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mTracker is set here and used by onResume, which always runs after onCreate.
		mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
		settings = getActivity().getSharedPreferences(TAG, 0);
		// Writes into the same "ONE DAY ONE HADIS" preferences file that Hint uses; apply saves in
		// the background.
		settings.edit().putString("FragName", "Pencarian").apply();

	}

	public void onLoadContent() {
		{

			// Without arguments nothing is queried, groupList stays empty and the list is shown
			// empty.
			Bundle bundle = getArguments();
			if(bundle != null) {
				keyword = bundle.getString("keyword");

				//Google Analytics
				Tracker t = ((MyApp) getActivity().getApplication())
		                .getDefaultTracker();

				// Build and send an Event.
				t.send(new HitBuilders.EventBuilder()
						.setCategory("Halaman Pencarian")
						.setAction("Keyword Pencarian : "+keyword)
						.setLabel(keyword)
						.build());
				//end Google Analytics

				if (keyword != null && keyword.contains("'")) {
					// Doubling single quotes keeps the keyword inside the SQL string literal, e.g.
					// Nabi's becomes Nabi''s, which SQLite reads back as Nabi's.
					keyword = keyword.replaceAll("'", "''");
				}
				dbHelper = DBAdapter.getDBAdapterInstance(getActivity().getBaseContext());
				
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				// A null or empty keyword runs no query and shows no message.
				if (keyword != null && !keyword.equals("")) {
					//pencarian di terjemahan matan hadis
					pencarian_ayat = db.rawQuery("SELECT NoHadis, RawiTerakhir, Matan, RawiTerakhirID, MatanID, Judul, Pesan FROM odohTable WHERE MatanID LIKE '%"+keyword+"%'", null);

					// LIKE '%keyword%' matches the keyword anywhere in MatanID, and SQLite's LIKE
					// ignores case for ASCII letters.
					if (pencarian_ayat.getCount() > 0) {
						while (pencarian_ayat.moveToNext()) {
				
							String Judul = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("Judul"));
							String noHadis = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("NoHadis"));
							String rawiAkhirArab = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("RawiTerakhir"));
							String matanArab = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("Matan"));
							String rawiTerakhirID = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("RawiTerakhirID"));
							String matanID = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("MatanID"));
							String pesan = pencarian_ayat.getString(pencarian_ayat.getColumnIndexOrThrow("Pesan"));

							// A row with a null or empty Judul is not added, and each such row
							// shows its own toast.
							if(Judul != null && !Judul.equals(""))
							{
								// The group key joins title and number, e.g. Judul "Niat" and
								// NoHadis "1" give "Niat\n\nSahih al-Bukhori: 1", so only rows
								// sharing both land in one group.
								addAyat(Judul + "\n\nSahih al-Bukhori: " + noHadis,Judul,noHadis,rawiAkhirArab,matanArab,rawiTerakhirID,matanID,pesan);
							} else{
								Toast.makeText(getContext(),"Pencarian tidak ditemukan",Toast.LENGTH_SHORT).show();
							}
						}
						
						
						
					} else {
						// the fragment's view is not in place yet while onCreateView runs
						View errorview = getActivity().findViewById(android.R.id.content);
						// Anchored to the activity's content view because the fragment's own view
						// is not attached yet.
						Snackbar snackbar = Snackbar
								.make(errorview, "Pencarian tidak ditemukan", Snackbar.LENGTH_LONG);

						snackbar.getView().setBackgroundColor(0xFF498C64);

						snackbar.show();
					}
					// Closed only on the path where the cursor was opened, after all rows have
					// been copied into ChildInfo objects.
					pencarian_ayat.close();
					
				}
			}
			
			
		}
	}

	/**
	 * Finds or creates the group for this key, appends one child and returns the group's index.
	 * The subjects map gives lookup by key, and groupList keeps the insertion order for the
	 * adapter. Each group is stored in both exactly once.
	 */
	private int addAyat(final String group, String Judul, String noHadis, String rawiAkhirArab, String matanArab, String rawiTerakhirID, String matanID, String pesan) {
		int groupPosition;
		// A null result means this key has not been seen yet in this fragment instance.
		GroupInfo headerInfo = subjects.get(group);

		if (headerInfo == null) {
			headerInfo = new GroupInfo();
			headerInfo.setName(group);
			subjects.put(group, headerInfo);
			groupList.add(headerInfo);
		}

		ArrayList<ChildInfo> ayatList = headerInfo.getAyatList();
		int listSize = ayatList.size();

		ChildInfo detailInfo = new ChildInfo();
		detailInfo.setNoHadis(noHadis);
		detailInfo.setRawiArab(rawiAkhirArab);
		detailInfo.setMatanArab(matanArab);
		detailInfo.setRawiID(rawiTerakhirID);
		detailInfo.setMatanID(matanID);
		detailInfo.setJudul(Judul);
		detailInfo.setPesan(pesan);

		ayatList.add(detailInfo);
		headerInfo.setAyatList(ayatList);

		// indexOf scans groupList from the start and compares entries with GroupInfo.equals.
		groupPosition = groupList.indexOf(headerInfo);
		return groupPosition;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends one screen-view hit each time the fragment resumes, including on return from
		// another screen.
		mTracker.setScreenName("Hasil Pencarian");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Converts dp to pixels and adds 0.5 before truncating, so positive values round to the
	 * nearest pixel, e.g. 10 dp at density 1.5 gives 15.5, which becomes 15.
	 */
	public int GetPixelFromDips(float dips)
	{
		// Calculate the pixel equivalent of the requested dp
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}

}
