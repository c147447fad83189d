/*
 * Shows a half-transparent tooltip image above a checkbox, and tapping the image closes the
 * activity. If the box is checked at that moment, statHint1 = 1 is stored in the "ONE DAY ONE
 * HADIS" preferences file.
 */
package pkh.apps.onedayonehadis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

public class Hint extends Activity{

	public static final String TAG = "ONE DAY ONE HADIS";

	public SharedPreferences settings;
	public SharedPreferences.Editor editor;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint);

		final ImageView iv = (ImageView) findViewById(R.id.hint_lbl);
		final CheckBox chkTips = (CheckBox) findViewById(R.id.chkTips);

		settings = getSharedPreferences(TAG, 0);

		// =====Set tooltip image=====
		Drawable manyPixels = getResources().getDrawable(R.drawable.tooltip);

		iv.setImageDrawable(manyPixels);

		// 0.5 alpha draws the tooltip at half opacity.
		iv.setAlpha(0.5f);

		// =====Set onClick=====
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(chkTips.isChecked())
				{
					Log.d(TAG, "checkbox : "+ chkTips.isChecked());
					save1(1);
				}
				else
				{
					Log.d(TAG, "checkbox : "+ chkTips.isChecked());
				}
				// Finishes whether or not the box was checked, so an unchecked tap closes the hint
				// without saving anything.
				finish();
			}
		});
	}

	private void save1(int stat){
		// commit writes the value before returning, so it is stored by the time finish() runs.
		settings.edit().putInt("statHint1", stat).commit();
	}

}
