// Plain stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the
// names the launcher calls: a banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; the SDK fetches a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
