/*
 * Shows the about layout as a titleless activity with a transparent background and a slide-in
 * transition; tutupJendela, which takes a View like a layout onClick handler, closes it.
 */
package pkh.apps.onedayonehadis;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PopUp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.about);
	}
	
	public void tutupJendela(View v){
		finish();
	}
	
}
