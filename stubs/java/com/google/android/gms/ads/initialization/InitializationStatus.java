/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: the
 * adapters' states, of which the game reads none.
 */
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap, unlike the SDK's interface.
 */
public interface InitializationStatus {
}
