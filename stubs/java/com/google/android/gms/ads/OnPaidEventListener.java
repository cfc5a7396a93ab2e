/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
