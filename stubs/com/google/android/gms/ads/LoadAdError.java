// Stand-in for Google Mobile Ads, which no registry serves: just what AdManager calls, no ad service.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** The service refuses any ad unit id not of the form ca-app-pub-digits/digits. */
    public static LoadAdError check(String adUnitId) {
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return null;
        }
        return new LoadAdError("Invalid ad unit id: " + adUnitId);
    }
}
