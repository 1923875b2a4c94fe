// Plain stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the
// names the launcher calls: an interstitial that loads nothing from any network and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the SDK fetches over the network.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdsStandIn", "interstitial " + adUnitId + " would show here");
        loaded = false;
    }
}
