/*
 * Stand-in for the game's C++ side: Robolectric runs these in place of AdBanner's native methods.
 * Each logs its call and argument under TAG, for example "jniAdBannerDidGetHeight 50.0".
 */
package cpp;

import Ads.AdBanner;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@Implements(AdBanner.class)
public class ShadowAdBanner {
    public static final String TAG = "GameNative";

    /**
     * The calls that the native side has received in this test, oldest first.
     */
    public static List<String> received() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Implementation
    protected static void jniAdBannerWillDisplay() {
        Log.i(TAG, "jniAdBannerWillDisplay");
    }

    @Implementation
    protected static void jniAdBannerDidGetHeight(float height) {
        Log.i(TAG, "jniAdBannerDidGetHeight " + height);
    }

    @Implementation
    protected static void jniAdBannerWillDismiss() {
        Log.i(TAG, "jniAdBannerWillDismiss");
    }
}
