// Stand-in for Google Mobile Ads, which no registry serves: just what AdManager calls, no ad service.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
