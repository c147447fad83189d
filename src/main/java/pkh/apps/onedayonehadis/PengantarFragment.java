/*
 * Fragment that shows the introduction: a title from a string resource and a body loaded from a
 * bundled HTML asset into a WebView. It sends a screen-view hit to the shared analytics tracker on
 * each resume.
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

public class PengantarFragment extends Fragment {
  private View view;
  private TextView title_topik;
  private WebView isi_teks;
  private Tracker mTracker;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.pengantar_fragment, container, false);
    title_topik = (TextView) view.findViewById(R.id.title_topik);
    isi_teks = (WebView) view.findViewById(R.id.isi_teks);

    title_topik.setText(getResources().getString(R.string.menu_pengantar));

    // Sets UTF-8 as the fallback encoding for the asset, so its text decodes correctly when the
    // page does not declare a charset.
    isi_teks.getSettings().setDefaultTextEncodingName("utf-8");
    isi_teks.loadUrl("file:///android_asset/konten/pengantar.html");
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Obtain the shared Tracker instance.
    MyApp application = (MyApp) getActivity().getApplication();
    // Fetched here because onCreate runs before onResume, which uses the tracker; the cast
    // requires the hosting application to be MyApp.
    mTracker = application.getDefaultTracker();
  }

  @Override
  public void onResume() {
    super.onResume();
    mTracker.setScreenName("Pengantar");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
