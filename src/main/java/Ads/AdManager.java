/*
 * Holds two ad settings that the native side writes, whether ads are off and which mediation is
 * active, and builds on first request the one shared AdVideoManager with its single AdMob rewarded
 * ad. The jni methods are how video ad events reach the native side. The settings are volatile, so
 * a write on one thread is seen by reads on another.
 */
package Ads;

import Ads.admob.AdmobVideoAd;

import Global.GlobalConfig;

/**
 * The ad state that the native side sets, and the video ad callbacks to it.
 */
public class AdManager {
    /**
     * Starts false, so ads may show until the native side turns them off.
     */
    private static volatile boolean __adDisable = false;
    /**
     * 1 is AdMob, the only mediation this side shows ads for.
     */
    private static volatile int __adMediation = 1;

    private static AdVideoManager __sharedVideoManager = null;
    private static final Object __sharedVideoManagerLock = new Object();

    //---------------------------------
    // JNI handle
    //---------------------------------
    public static native void jniAdVideoDidCache(int id);

    /**
     * Carries no id: it reports that a load round left nothing cached, not which ad failed.
     */
    public static native void jniAdVideoDidCacheFailed();

    public static native void jniAdVideoDidShow(int id);

    public static native void jniAdVideoDidShowFailed(int id);

    public static native void jniAdVideoCompleted(int id);

    public static native void jniAdVideoDidDismiss(int id);

    //---------------------------------
    // Called from cpp
    //---------------------------------
    public static void setAdDisable(boolean disable) {
        __adDisable = disable;
    }

    public static void setAdMediation(int mediation) {
        // Only 1 lets the banner show; the banner test sets 2 and sees nothing.
        __adMediation = mediation;
    }

    public static boolean isAdDisable() {
        return __adDisable;
    }

    public static int getAdMediation() {
        return __adMediation;
    }

    /**
     * The program's video ads, created once with its AdMob rewarded ad. The native side loads
     * and shows through it.
     */
    public static AdVideoManager getVideoManager() {
        // The lock makes the null check and the creation one step, so two first callers never
        // build two managers; the ad is added before any caller gets the manager.
        synchronized (__sharedVideoManagerLock) {
            if (__sharedVideoManager == null) {
                __sharedVideoManager = new AdVideoManager();
                // Id 1 is what the native side receives in its video callbacks; false makes this a
                // normal ad rather than a priority one.
                __sharedVideoManager.addAd(new AdmobVideoAd(1, false, GlobalConfig.getAdmobVideoID()));
            }
            return __sharedVideoManager;
        }
    }
}
