/*
 * Shows a notification message as HTML in a WebView inside a titleless popup with a transparent
 * background. Both the launching intent and any later intent go through onNewIntent, which
 * rebuilds the layout and reads the 'NotificationMessage' extra. Links in the message open in
 * another app instead of the WebView, and tutupJendela closes the popup.
 */
package pkh.apps.onedayonehadis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PopUpPesan extends Activity {

	/**
	 * Last message read; it is kept across intents, so an intent without the extra shows the
	 * earlier message again.
	 */
	String kontenPesan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends the launching intent down the same path as later ones.
		onNewIntent(getIntent());

	}

	@Override
	public void onNewIntent(Intent intent) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setContentView(R.layout.popup_pesan);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("Informasi");

		WebView pesanWebView = (WebView) findViewById(R.id.pesan);

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("NotificationMessage")) {
				kontenPesan = bundle.getString("NotificationMessage");
			}
		}

		pesanWebView.loadDataWithBaseURL(null, "<html><body>" + kontenPesan + "</body></html>", "text/html", "utf-8", null);
		pesanWebView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from loading the URL itself; ACTION_VIEW passes the
			// URL to whatever app handles it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// intercepts the page before the URL is loaded and launch your favorite browser instead
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
	}

	public void tutupJendela(View v) {
		finish();
	}
}
