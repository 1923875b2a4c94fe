package ween.next.classic.launcher;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Every call swallows exceptions, so a failed load, or showInterstitial before loadInterstitial
 * while the field is null, does nothing instead of crashing callers.
 */
public class AdManager {
	 
	com.google.android.gms.ads.g interstitial = null;
	   
		public void showInterstitial() {
			try{
					if (interstitial.a()) {
						interstitial.b();
					} 
			}catch(Exception e){
				
			}
		}

		public void loadInterstitial(Context context) {
			try{
					interstitial = new com.google.android.gms.ads.g(context);
					interstitial.a(context.getString(R.string.full));
					com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a().a();
					interstitial.a(adRequest);
					
			}catch(Exception e){
			
			}
		}

		public void loadBanner(AdView adView) {
			try{
					com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a().a();
					
					adView.a(adRequest);
				
			}catch(Exception e){
				
			}
			
		}
}
