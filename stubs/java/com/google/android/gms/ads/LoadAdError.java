/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: a failed
 * load. The game reads nothing from it.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
