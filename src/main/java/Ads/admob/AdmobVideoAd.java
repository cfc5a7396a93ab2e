/*
 * Wraps one AdMob rewarded ad unit as a VideoAd: load requests an ad on the UI thread and keeps
 * it, and show hands it to the SDK once and forwards the shown, reward, dismissed and failure
 * callbacks to the listener. The held ad and the loading flag are volatile because isReady and
 * isFinished read them on the caller's thread while the UI thread writes them. A listener must be
 * set before load or show, since every callback uses it.
 */
package Ads.admob;

import Ads.video.VideoAd;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.cpp.AppActivity;

/**
 * A VideoAd over an AdMob rewarded ad. The SDK is called on the UI thread, and its answers reach
 * the listener there.
 */
public class AdmobVideoAd extends VideoAd {
    private final String m_adUnitID;

    /**
     * The loaded ad, held until it is shown.
     */
    private volatile RewardedAd m_rewardedAd = null;
    private volatile boolean m_isLoading = false;

    public AdmobVideoAd(int id, boolean isPriority, String adUnitID) {
        super(id, isPriority);
        m_adUnitID = adUnitID;
    }

    @Override
    public boolean isReady() {
        // Ready from onAdLoaded until show takes the ad, so a shown ad is never reported ready.
        return m_rewardedAd != null;
    }

    @Override
    public boolean isFinished() {
        // Also true before the first load and after a failure, so finished does not mean loaded.
        return !m_isLoading;
    }

    @Override
    public boolean load(boolean withSound) {
        final Activity activity = AppActivity.sharedInstance();
        // Without an activity no request is posted and the flag stays false, so the caller gets
        // false and no callback follows.
        if (activity == null) return false;

        // Set on the caller's thread before posting, so isFinished turns false at once, not only
        // when the UI thread runs the request.
        m_isLoading = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(activity, m_adUnitID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        m_rewardedAd = rewardedAd;
                        // The ad is stored before the flag clears, so a caller that sees the load
                        // finished also sees it ready.
                        m_isLoading = false;
                        m_listener.onVideoCached(AdmobVideoAd.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        m_isLoading = false;
                        // m_rewardedAd keeps whatever it held, so a failed reload does not drop an
                        // ad that was never shown.
                        m_listener.onVideoCacheFailed(AdmobVideoAd.this);
                    }
                });
            }
        });
        // True means only that the request was posted; withSound plays no part in a load.
        return true;
    }

    @Override
    public boolean show(boolean withSound) {
        final RewardedAd rewardedAd = m_rewardedAd;
        // A second show of the same ad finds null here and returns false.
        if (rewardedAd == null) return false;
        // A rewarded ad shows once. Letting go of it makes the manager load another after the
        // dismissal.
        m_rewardedAd = null;

        // This is an app-wide SDK setting, so it also holds for later ads until changed.
        MobileAds.setAppMuted(!withSound);
        // Attached before the show is posted, so the shown event always has a receiver.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                m_listener.onVideoShown(AdmobVideoAd.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                m_listener.onVideoDismissed(AdmobVideoAd.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                m_listener.onVideoShowFailed(AdmobVideoAd.this);
            }
        });

        final Activity activity = AppActivity.sharedInstance();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // The reward arrives through this listener, not the content callback; the
                        // native side receives it between shown and dismissed.
                        m_listener.onVideoCompleted(AdmobVideoAd.this);
                    }
                });
            }
        });
        // True once the show is posted; a failure to present arrives later as onVideoShowFailed.
        return true;
    }
}
