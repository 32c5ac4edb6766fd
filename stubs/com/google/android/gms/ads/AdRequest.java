// Stand-in for Google Mobile Ads, which no registry serves: just what AdManager calls, no ad service.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
