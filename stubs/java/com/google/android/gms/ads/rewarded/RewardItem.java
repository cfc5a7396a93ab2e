/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: the reward
 * a user earned, of which the game reads nothing.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's getAmount and getType.
 */
public interface RewardItem {
}
