/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: the load
 * callbacks of a banner.
 */
package com.google.android.gms.ads;

/**
 * Only load callbacks; the real class also has open, close, click and impression ones.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
