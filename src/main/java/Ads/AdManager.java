package Ads;

/**
 * The ad state that the native side sets, and the video ad callbacks to it.
 */
public class AdManager {
    private static volatile boolean __adDisable = false;
    /**
     * 1 is AdMob, the only mediation this side shows ads for.
     */
    private static volatile int __adMediation = 1;

    //---------------------------------
    // JNI handle
    //---------------------------------
    public static native void jniAdVideoDidCache(int id);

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
        __adMediation = mediation;
    }

    public static boolean isAdDisable() {
        return __adDisable;
    }

    public static int getAdMediation() {
        return __adMediation;
    }
}
