/*
 * Shows the donation page. It sets the title from a string resource and loads a bundled HTML page
 * into a WebView. The analytics tracker is fetched from the application in onCreate, before
 * onResume runs. A screen view named "Donasi" is then sent each time the fragment resumes,
 * including returns from other screens.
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

public class DonasiFragment extends Fragment {
    private TextView title_topik;
    private WebView isi_teks;
    private View view;

    private Tracker mTracker;

    public DonasiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.donasi_fragment, container, false);
        title_topik = (TextView)view.findViewById(R.id.title_topik);
        isi_teks = (WebView)view.findViewById(R.id.isi_teks);

        title_topik.setText(getResources().getString(R.string.menu_donation));
        // The encoding is set before loading so the page's text decodes as UTF-8.
        isi_teks.getSettings().setDefaultTextEncodingName("utf-8");
        isi_teks.loadUrl("file:///android_asset/konten/donasi.html");

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker must be set here, because onResume uses it without a null check.
        mTracker = ((MyApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Donasi");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
