/*
 * Shows the about page: onCreate fetches the app's analytics tracker, and onCreateView fills the
 * shared text layout with the localized about title and a bundled HTML asset. onResume then
 * reports a screen view through that tracker. The tracker is set in onCreate, which runs before
 * onResume.
 */
package pkh.apps.onedayonehadis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the about page from a bundled HTML asset under a fixed title.
 */
public class TentangPKH extends Fragment {
  private Tracker mTracker;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pengantar_fragment, container, false);
    TextView title_topik = (TextView) view.findViewById(R.id.title_topik);
    WebView isi_teks = (WebView) view.findViewById(R.id.isi_teks);

    title_topik.setText(getResources().getString(R.string.menu_about));
    // Used when the HTML declares no charset of its own; it is set before loadUrl so the first
    // load already decodes with it.
    isi_teks.getSettings().setDefaultTextEncodingName("utf-8");
    isi_teks.loadUrl("file:///android_asset/konten/tentang.html");
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
  }

  @Override
  public void onResume() {
    super.onResume();
    mTracker.setScreenName("Tentang");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
