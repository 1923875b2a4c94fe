// Plain stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the
// names the launcher calls: an ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
