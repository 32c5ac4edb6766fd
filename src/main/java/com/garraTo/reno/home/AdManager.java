/*
 * Loads and shows full-screen interstitials and banner ads through the Mobile Ads SDK. A loading
 * overlay gates showing: an interstitial is shown only while that overlay is visible. The main
 * interstitial is requested once at startup, and a 6-second timeout hides the overlay if the ad
 * has not appeared. A backup interstitial is kept preloaded, and showAdThenCommit shows it on
 * alternate fragment transactions by way of a delayed handler message. Callbacks and the handler
 * share the ad references, adShowing, showCount and loadingView. setLoadingView must be called
 * before any other method that touches the overlay.
 */
package com.garraTo.reno.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {
    String mainAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    String backupAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Read by HomeFragment to build the developer store page link.
     */
    public static String websiteUrl = "https://developer-site.example/home";
    public static String developerName = "sampledeveloper";
    RelativeLayout loadingView;
    InterstitialAd interstitialAd;
    InterstitialAd backupInterstitialAd;
    Activity activity;
    /**
     * Cycles 0, 1, 0, 1… across showAdThenCommit calls. The value 0 marks the call that tries an
     * ad.
     */
    int showCount;
    /**
     * True only while the backup interstitial is on screen. It is set in
     * onAdShowedFullScreenContent and cleared on dismissal or show failure.
     */
    boolean adShowing;

    // what 0: hide the loading view after the timeout; otherwise show the backup interstitial if one is ready
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            } else{
                if (loadingView.getVisibility() == View.VISIBLE) {
                    // When no backup is ready, or one is already on screen, the manager gives up
                    // for this transaction. It hides the overlay, and if no backup exists it
                    // starts loading one for next time.
                    if(backupInterstitialAd == null || adShowing){
                        if(backupInterstitialAd == null) {
                            loadBackupInterstitial();
                        }
                        loadingView.setVisibility(View.GONE);
                    }else {
                        // The overlay stays visible under the ad; the backup's dismissal or
                        // failure callback hides it.
                        backupInterstitialAd.show(activity);
                    }
                }
            }
        }
    };

    /**
     * The SDK is initialized each time an AdManager is constructed, which in this document happens
     * once per ActivityMain creation.
     */
    public AdManager(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(activity);
    }

    /**
     * The method only requests the ad. The ad is shown on load only if the overlay is still
     * visible then, that is, if the 6-second timeout has not fired yet.
     */
    void showMainInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, mainAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                if (interstitialAd != null) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        interstitialAd.show(activity);
                    }
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A shown or failed interstitial cannot be reused, so the reference is
                            // dropped on failure and on dismissal.
                            interstitialAd = null;
                            if (loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.setVisibility(View.GONE);
                            }
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On a load failure the overlay is hidden at once instead of waiting for the
                // timeout.
                interstitialAd = null;
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        // Message 0, 6000 ms after the request, hides the overlay if the load has not resolved by
        // then, so a slow or missing ad never blocks the screen for longer.
        handler.sendEmptyMessageDelayed(0, 6000);
    }

    /**
     * The backup is loaded at startup, again after each dismissal, and from the handler when none
     * was ready. A failed load just leaves the reference null; no retry happens until the handler
     * calls this method again.
     */
    void loadBackupInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, backupAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                backupInterstitialAd = ad;
                if(backupInterstitialAd != null){
                    backupInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            backupInterstitialAd = null;
                            adShowing = false;
                            if(loadingView.getVisibility() == View.VISIBLE){
                                loadingView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            backupInterstitialAd = null;
                            adShowing = false;
                            if(loadingView.getVisibility() == View.VISIBLE){
                                loadingView.setVisibility(View.GONE);
                            }
                            // Reloading right after dismissal gives the next ad-eligible
                            // transaction an ad that is already loaded.
                            loadBackupInterstitial();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            adShowing = true;
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                backupInterstitialAd = null;
            }
        });
    }

    /**
     * The AdView is added to the container right away. The container is then shown when a banner
     * loads and hidden when loading fails, so an empty ad slot takes no space.
     */
    public void loadBanner(Context context, RelativeLayout container) {
        AdRequest adRequest = new AdRequest.Builder().build();
        BaseAdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        adView.loadAd(adRequest);
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                if(container != null) {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setLoadingView(RelativeLayout loadingView) {
        this.loadingView = loadingView;
    }

    // Every other transaction shows the loading view and then tries the backup interstitial
    public void showAdThenCommit(FragmentTransaction transaction) {
        // Trace from a fresh manager: the first call takes this branch and showCount becomes 1.
        // The second call raises it to 2, which resets it to 0. The third call takes this branch
        // again.
        if (showCount == 0) {
            showCount++;
            loadingView.setVisibility(View.VISIBLE);
            try {
                // The commit is wrapped because commit throws IllegalStateException once the
                // activity has saved its state. The error is logged and the ad step still
                // proceeds.
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 1, 300 ms after the commit, shows the backup interstitial if the overlay is
            // still visible then.
            handler.sendEmptyMessageDelayed(1, 300);
        } else {
            showCount++;
            if(showCount >= 2){
                showCount = 0;
            }
            try {
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
