/*
 * Wraps the mobile ads SDK so activities can load a banner, and load one fullscreen interstitial
 * to show later. loadInterstitial must run before showInterstitial, and every call swallows
 * exceptions, so ad failures never reach the caller.
 */
package ween.next.classic.launcher;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	 
	InterstitialAd interstitial = null;
	   
		public void showInterstitial() {
			try{
					// Before loadInterstitial has run, the field is null; the resulting exception
					// is caught and nothing is shown.
					if (interstitial.isLoaded()) {
						interstitial.show();
					} 
			}catch(Exception e){
				
			}
		}

		public void loadInterstitial(Context context) {
			try{
					interstitial = new InterstitialAd(context);
					interstitial.setAdUnitId(context.getString(R.string.full));
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
					
			}catch(Exception e){
			
			}
		}

		public void loadBanner(AdView adView) {
			try{
					AdRequest adRequest = new AdRequest.Builder().build();
					
					adView.loadAd(adRequest);
				
			}catch(Exception e){
				
			}
			
		}
}
