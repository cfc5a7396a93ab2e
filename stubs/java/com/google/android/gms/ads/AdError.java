/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: an ad that
 * failed. The game reads nothing from it.
 */
package com.google.android.gms.ads;

/**
 * Has none of the real AdError's getters for code, message or domain.
 */
public class AdError {
}
