/*
 * Stand-in for the game's C++ side: Robolectric runs these in place of AdManager's native
 * methods. Each logs its call and argument under ShadowAdBanner.TAG, for example
 * "jniAdVideoDidCache 1".
 */
package cpp;

import Ads.AdManager;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdManager.class)
public class ShadowAdManager {
    @Implementation
    protected static void jniAdVideoDidCache(int id) {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoDidCache " + id);
    }

    @Implementation
    protected static void jniAdVideoDidCacheFailed() {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoDidCacheFailed");
    }

    @Implementation
    protected static void jniAdVideoDidShow(int id) {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoDidShow " + id);
    }

    @Implementation
    protected static void jniAdVideoDidShowFailed(int id) {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoDidShowFailed " + id);
    }

    @Implementation
    protected static void jniAdVideoCompleted(int id) {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoCompleted " + id);
    }

    @Implementation
    protected static void jniAdVideoDidDismiss(int id) {
        Log.i(ShadowAdBanner.TAG, "jniAdVideoDidDismiss " + id);
    }
}
