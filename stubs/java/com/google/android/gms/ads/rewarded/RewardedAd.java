/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: a rewarded
 * ad. Answers come on the main looper. A load with an empty ad unit id fails, any other fills. A
 * show with no activity, or a second show of the same ad, fails to show; else the ad is shown,
 * the reward earned and the ad dismissed, in that order. Nothing is drawn.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * The context and request are ignored and nothing is fetched, while the SDK loads the ad over the
 * network; this class also lacks setOnPaidEventListener, getRewardItem and getResponseInfo, which
 * the SDK's RewardedAd has.
 */
public class RewardedAd {
    private FullScreenContentCallback m_fullScreenContentCallback = null;
    private boolean m_isShown = false;

    private RewardedAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                } else {
                    loadCallback.onAdLoaded(new RewardedAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        m_fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean canShow = activity != null && !m_isShown;
        m_isShown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = m_fullScreenContentCallback != null
                        ? m_fullScreenContentCallback : new FullScreenContentCallback() {
                };
                if (!canShow) {
                    callback.onAdFailedToShowFullScreenContent(new AdError());
                    return;
                }
                callback.onAdShowedFullScreenContent();
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
