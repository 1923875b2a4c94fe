/*
 * Lets the user pick the app language from a list. A tap stores the chosen name and code in
 * preferences, switches the default Locale and the base context's resources, sets a flag for other
 * screens, and closes the activity. The screen draws the saved launcher background behind the list
 * and tints the header with the stored theme color. The static context, prefs and mainLayout are
 * set in onCreate so the static applyBackground can reach them.
 */
package ween.next.classic.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends Activity {
    public static Context context;
    public static SharedPreferences prefs = null;
    public static LinearLayout mainLayout;
    ListView languageList;
    
    /**
     * Display labels, parallel to languageCodes: index i in one array matches index i in the
     * other. Both hold 23 entries, so any addition must go into both at the same position.
     */
    String[] languageNames = {     	
	        "العربية(Arabic) ",
	        "简体中文"+" (Chinese simplified)",
	        "中國傳統的 (Chinese traditional)",
	        "English",
	        "français (French)",
	        "Deutsche (German)",
	        "ελληνικά (Greek)",
	        "हिंदी (Hindi)",
	        "Magyar (Hungarian)",
	        "bahasa Indonesia (Indonesian)",
	        "italiano (Italian)",
	        "日本語 (Japanese)",
	        "Melayu (Malay)",
	        "Polskie (Polish)",
	        "português (Portugues)",
	        "Română (Romanian)",
	        "русский (Russian)",
	        "Српски (Serbian)",
	        "Español (Spanish)",
	        "ไทย (Thai)",
	        "Türk (Turkish)",
	        "\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439 (Ukrainian)",
	        "Tiếng Việt (Vietnamese)"	        
    };
    
    /**
     * Codes use Android resource qualifier form; the two Chinese entries use the region form that
     * changeLanguage maps by hand.
     */
    String[] languageCodes = {
    		"ar",
            "zh-rCN",
            "zh-rTW",
            "en",
            "fr",
	        "de",
	        "el",
	        "hi",
            "hu",
            "in",
            "it",
            "ja",
            "ms",
            "pl",
            "pt",
	        "ro",
	        "ru",
	        "sr",
            "es",
            "th",
	        "tr",
            "uk",
            "vi"
    };

    /**
     * Chooses a background by prefix. A "#" value is parsed as a color, and "defaultWall" uses a
     * drawable named wallpaper, or the bundled one if the lookup returns 0. "galleryWallpaper"
     * decodes a scaled bitmap from the stored gallery path. Any other value leaves the background
     * untouched. context, prefs and mainLayout must be set before this is called.
     */
    public static void applyBackground(String wallName){
        if(wallName.startsWith("#")){
        	mainLayout.setBackgroundColor(Color.parseColor(wallName));
        }else if(wallName.startsWith("defaultWall")){
            int wallId = context.getResources().getIdentifier("wallpaper", "drawable", MainActivity.appContext.getPackageName());
            if(wallId != 0){
                mainLayout.setBackgroundResource(wallId);
            }else{
                mainLayout.setBackgroundResource(R.drawable.wallpaper);
            }
        }
        else if(wallName.startsWith("galleryWallpaper")){
            // If no path was saved, the string "none" is passed to the decoder.
            BitmapDrawable ob = new BitmapDrawable(context.getResources(), LauncherUtils.decodeScaledBitmap(prefs.getString(AppConstants.galleryPathKey,"none"),context));
            mainLayout.setBackgroundDrawable(ob);
        }
    }

    class LanguageItemClickListener implements AdapterView.OnItemClickListener {
		
		final LanguageActivity activity;
		
		LanguageItemClickListener(LanguageActivity activity) {
			this.activity = activity;
		}

		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes both parallel arrays, so tapping the fourth row stores "English"
			// and applies "en".
			prefs.edit().putBoolean("IS_LANGUAGE_CHANGED", true).apply();
            prefs.edit().putString("LANGUAGE_NAME", activity.languageNames[position]).apply();
            activity.changeLanguage(activity.languageCodes[position]);
        }
    };

    private void changeLanguage(String langCode) {
        prefs.edit().putString("LANGUAGE_CODE", langCode).apply();
        // new Locale treats its argument as a language only, so the region-qualified Chinese codes
        // are replaced with the matching predefined locales.
        Locale locale = new Locale(langCode);
        if(langCode.equals("zh-rTW")){
        	locale = Locale.TRADITIONAL_CHINESE;
        }else if(langCode.equals("zh-rCN")){
        	locale = Locale.SIMPLIFIED_CHINESE;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only the base context's resources are updated here, while Locale.setDefault above
        // affects later locale-dependent formatting in the whole process.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Toast.makeText(LanguageActivity.context, getResources().getString(R.string.languageset), Toast.LENGTH_SHORT).show();
        // finish only schedules the close, so the flag below is still set, though only on
        // Honeycomb and later.
        finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            AppConstants.languageChanged = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE);
        String color=prefs.getString("RUNNING_THEME_COLOR", "c9e703");
        String colorStatusBar=prefs.getString("RUNNING_STATUS_BAR_COLOR", "000000");
        
        if(prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); 
		}
        
        // change status bar colour
 		if(!prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
 			getWindow().setStatusBarColor(Color.parseColor("#"+colorStatusBar));
 		}
        
        
        setContentView(R.layout.language_locale);
        context = this;
        mainLayout = (LinearLayout) findViewById(R.id.mainBackLang);
        languageList = (ListView) findViewById(R.id.listViewLanguage);
        LinearLayout headerLay=(LinearLayout) findViewById(R.id.languageheadr);
        TextView languageHead=(TextView) findViewById(R.id.languageActivityHeader);
        languageList.setBackgroundColor(Color.TRANSPARENT);
        String wallName = prefs.getString(AppConstants.backgroundKey, "defaultWall");
        // The stored value defaults to "defaultWall", selecting the default-wallpaper branch when
        // nothing is saved.
        applyBackground(wallName);
        
        // The theme color is stored without "#" and defaults to c9e703 on this screen.
        headerLay.setBackgroundColor(Color.parseColor("#"+color));

        List<String> stringList = new ArrayList<>();
        Collections.addAll(stringList, languageNames);

        // Each row uses the simple_item_textview layout; the getView override returns the base
        // TextView unchanged.
        languageList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_item_textview, stringList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView myView = (TextView) super.getView(position, convertView, parent);
                return myView;
            }
        });
        languageList.setOnItemClickListener(new LanguageItemClickListener(this));

    }
}
