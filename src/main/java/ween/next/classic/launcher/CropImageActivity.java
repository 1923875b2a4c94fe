/*
 * Confirmation screen for a prepared gallery image. It loads the file named by
 * AppConstants.galleryFileName from the app folder on external storage and shows it framed; on Yes
 * it records that path as the wallpaper in preferences. Both Yes and No finish the activity and
 * then try to show an interstitial that onCreate began loading alongside a banner.
 */
package ween.next.classic.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class CropImageActivity extends Activity{

	SharedPreferences prefs=null;
	int screenWidth;
	Context context;
	AdManager adManager;
	String borderColor="#000000";
	String fillColor="#FFFFFFFF";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("com.lwsipl.next.classiclauncher", Context.MODE_PRIVATE);
		setContentView(R.layout.cropimagemessage);
		context=this;
		screenWidth=this.getResources().getDisplayMetrics().widthPixels;
		borderColor="#000000";
		fillColor="#FFFFFFFF";

		prefs.getString("RUNNING_THEME_COLOR", "006600");
		String colorStatusBar=prefs.getString("RUNNING_STATUS_BAR_COLOR", "000000");
		
		// When the stored flag is true the window goes fullscreen, hiding the status bar;
		// otherwise the status bar stays visible and, on Lollipop and later, takes the stored
		// color.
		if(prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true)){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); 
		}
		
		// change status bar colour
		if(!prefs.getBoolean("IS_STATUS_BAR_VISIBLE", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// The preference holds hex digits without a leading hash, so "#" is prepended for
			// Color.parseColor, which throws IllegalArgumentException on a malformed value.
			getWindow().setStatusBarColor(Color.parseColor("#"+colorStatusBar));
		}
		
		TextView textViewHeadWall=(TextView)findViewById(R.id.textViewHeadWall);
		textViewHeadWall.setBackgroundColor(Color.parseColor(borderColor));
		
		TextView t=(TextView)findViewById(R.id.textView1);
		TextView textViewYes=(TextView)findViewById(R.id.textViewYes);
		TextView textViewNo=(TextView)findViewById(R.id.textViewNo);
		TextView textViewBack=(TextView)findViewById(R.id.themepreviewbackarrow);
			
		// Text sizes scale with screen width: on a 1080-pixel screen the back arrow gets 108 and
		// the other texts get 72.
		LauncherUtils.setTileFont(context, screenWidth/10, textViewBack,false);
		LauncherUtils.setTileFont(context, screenWidth/15, t,false);
		LauncherUtils.setTileFont(context, screenWidth/15, textViewYes,false);
		LauncherUtils.setTileFont(context,screenWidth/15, textViewNo,false);
		
		// Declared final so the Yes listener can capture it; this same path is what gets stored
		// under galleryPathKey.
		final String imagePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.lwsipl.next.classiclauncher/"+AppConstants.galleryFileName;
		((ImageView)findViewById(R.id.cropedImage)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
		
		final LinearLayout buttonYesLay=(LinearLayout)findViewById(R.id.buttonYesLay);
		LinearLayout buttonNoLay=(LinearLayout)findViewById(R.id.buttonNoLay);
				
		// Each button gets its own 2-pixel border in borderColor over a transparent fill.
		GradientDrawable drawable =new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2,Color.parseColor(borderColor));
		drawable.setColor(Color.TRANSPARENT);
		buttonYesLay.setBackgroundDrawable(drawable);
		
		drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(2,Color.parseColor(borderColor));
		drawable.setColor(Color.TRANSPARENT);
		buttonNoLay.setBackgroundDrawable(drawable);
		
		// The image frame gets the same 2-pixel border but no fill color is set.
		GradientDrawable drawableWall =new GradientDrawable();
		drawableWall.setShape(GradientDrawable.RECTANGLE);
		drawableWall.setStroke(2,Color.parseColor(borderColor));
		LinearLayout lay=(LinearLayout)findViewById(R.id.imgBackgroundLay);
		lay.setBackgroundDrawable(drawableWall);
		
			buttonYesLay.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Save the image path as the gallery wallpaper
	        	 prefs.edit().putString(AppConstants.galleryPathKey, imagePath).apply();
			    AppConstants.wallpaperChanged = true;
			    // "galleryWallpaper" is the value LanguageActivity.applyBackground matches in
			    // order to draw the image stored under galleryPathKey.
			    prefs.edit().putString(AppConstants.backgroundKey, "galleryWallpaper").apply();
	        	CropImageActivity.this.finish();
	        	try{
		 		   // Show the fullscreen ad if it was created
		 		   if(adManager != null)
		 				adManager.showInterstitial();
		 	   }catch(Exception e){}
	        }
	    });
				
			buttonNoLay.setOnClickListener(new BackClickListener(this));
		    // The interstitial is loaded with the application context rather than this activity.
		    adManager = new AdManager();
		    adManager.loadBanner((AdView)findViewById(R.id.adView));
		    adManager.loadInterstitial(getApplicationContext());
	}
	
	/**
	 * Handles No: finishes the activity without touching preferences, then tries to show the
	 * interstitial.
	 */
	class BackClickListener implements View.OnClickListener {
		
		final CropImageActivity activity;
		
		BackClickListener(CropImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			try{
		 		   if(adManager != null)
		 				adManager.showInterstitial();
		 	   }catch(Exception e){}
		}
	}
		
}
