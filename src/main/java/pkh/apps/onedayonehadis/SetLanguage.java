/*
 * Lets the user pick Indonesian ('in') or English ('en'). The choice is passed to
 * ActivityUtil.setLanguage and stored as the 'lang' preference, which Splash checks and the hadith
 * fragment reads. If the 'goto' extra is 'home', MenuUtama opens next with any 'message' extra
 * passed on; in either case this activity then finishes.
 */
package pkh.apps.onedayonehadis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pkh.apps.onedayonehadis.utils.ActivityUtil;

public class SetLanguage extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_language);
		
		View btnLangIndo = findViewById(R.id.btn_lang_id);
		btnLangIndo.setOnClickListener(languageClicked);
		
		View btnLangEng = findViewById(R.id.btn_lang_en);
		btnLangEng.setOnClickListener(languageClicked);
	}
	
	View.OnClickListener languageClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String lang;
			if(view.getId() == R.id.btn_lang_id){
				lang = "in";
			}else{
				lang = "en";
			}
			ActivityUtil.setLanguage(SetLanguage.this, lang);
			MyApp.setPrefString("lang", lang);
			
			// The launching intent must carry 'goto', since equals is called on it directly;
			// Splash sends 'home'.
			String action = getIntent().getStringExtra("goto");
			
			if(action.equals("home")){
				Intent intent = new Intent().setClass(SetLanguage.this, MenuUtama.class);
				
				String msg = getIntent().getStringExtra("message");
				if(msg != null){
					intent.putExtra("message", msg);
				}
				startActivity(intent);
			}

			finish();
		}
	};
	
	@Override
	public void onBackPressed() {
		// back is ignored until a language is chosen
	}
	
}
