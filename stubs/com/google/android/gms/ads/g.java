// Plain stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the
// names the launcher calls: an interstitial that loads nothing from any network and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class g {
    private String adUnitId;
    private boolean loaded;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(c_2 request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        Log.i("AdsStandIn", "interstitial " + adUnitId + " would show here");
        loaded = false;
    }
}
