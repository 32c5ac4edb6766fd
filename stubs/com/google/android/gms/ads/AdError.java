// Stand-in for Google Mobile Ads, which no registry serves: just what AdManager calls, no ad service.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
