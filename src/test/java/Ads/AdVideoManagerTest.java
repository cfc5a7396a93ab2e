/*
 * Robolectric tests of AdVideoManager through the native calls it makes. Each test builds the
 * activity, loads and shows rewarded ads through the stub SDK, and advances the main looper's
 * clock to run the answers and the retry delays. An ad with an empty unit id fails to load, and
 * one with the sample id fills. The shared manager is reset before each test, so it starts with
 * only ad 1. Calls logged by the native shadows accumulate through a test.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ads.admob.AdmobVideoAd;

import Global.GlobalConfig;

import android.os.Looper;

import cpp.ShadowAdBanner;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdVideoManagerTest {
    // The manager outlives a test in Robolectric's sandbox; each test starts the game anew.
    @Before
    public void startGame() {
        ReflectionHelpers.setStaticField(AdManager.class, "__sharedVideoManager", null);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs whatever falls due, so retry delays can
        // be checked to the millisecond; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loadThenShowReportToNativeSideAndLoadAgain() {
        AdVideoManager videos = AdManager.getVideoManager();
        // Nothing is loaded yet, so show refuses.
        assertFalse(videos.showAd(false));

        videos.loadNext(false);
        // Pending while the posted request waits on the UI looper.
        assertTrue(videos.hasPendingAd());
        idleFor(0);
        assertFalse(videos.hasPendingAd());
        assertTrue(videos.hasReadyAd());

        assertTrue(videos.showAd(false));
        idleFor(0);
        // After the dismissal the manager loads again by itself, which gives the second cache
        // report.
        assertEquals(Arrays.asList("jniAdVideoDidCache 1", "jniAdVideoDidShow 1", "jniAdVideoCompleted 1",
                "jniAdVideoDidDismiss 1", "jniAdVideoDidCache 1"), ShadowAdBanner.received());
        assertTrue(videos.hasReadyAd());
    }

    @Test
    public void afterAFailedLoadTheNextWaitsOneSecondOrFifteenForPriority() {
        // A separate manager, with ad 2, which fails, and ad 3, which fills.
        AdVideoManager normal = new AdVideoManager();
        normal.addAd(new AdmobVideoAd(2, false, ""));
        normal.addAd(new AdmobVideoAd(3, false, GlobalConfig.getAdmobVideoID()));
        normal.loadNext(false);
        // 999 ms after the failure ad 3 has not been asked; at 1000 ms it loads and caches.
        idleFor(999);
        assertEquals(Collections.emptyList(), ShadowAdBanner.received());
        idleFor(1);
        assertEquals(Arrays.asList("jniAdVideoDidCache 3"), ShadowAdBanner.received());

        AdVideoManager priority = new AdVideoManager();
        priority.addAd(new AdmobVideoAd(4, false, ""));
        priority.addAd(new AdmobVideoAd(5, true, GlobalConfig.getAdmobVideoID()));
        priority.loadNext(false);
        // When a priority ad is next the wait is 15000 ms, so at 14999 ms only ad 3's earlier
        // report exists.
        idleFor(14999);
        assertEquals(1, ShadowAdBanner.received().size());
        idleFor(1);
        assertEquals(Arrays.asList("jniAdVideoDidCache 3", "jniAdVideoDidCache 5"), ShadowAdBanner.received());
    }

    @Test
    public void cacheFailureIsReportedOnlyWhenNothingCached() {
        AdVideoManager videos = AdManager.getVideoManager();
        // Ad 1 caches and the failing ad 2 adds no report, since the round has a cached ad.
        videos.addAd(new AdmobVideoAd(2, false, ""));
        videos.loadNext(false);
        idleFor(0);
        assertEquals(Arrays.asList("jniAdVideoDidCache 1"), ShadowAdBanner.received());

        AdVideoManager failing = new AdVideoManager();
        failing.addAd(new AdmobVideoAd(3, false, ""));
        failing.loadNext(false);
        idleFor(0);
        // Alone and failing, ad 3 leaves nothing cached, so the failure report without an id is
        // sent.
        assertEquals(Arrays.asList("jniAdVideoDidCache 1", "jniAdVideoDidCacheFailed"), ShadowAdBanner.received());
    }

    @Test
    public void normalAdsLoadAndShowBeforePriorityOnes() {
        AdVideoManager videos = AdManager.getVideoManager();
        AdmobVideoAd priority = new AdmobVideoAd(2, true, GlobalConfig.getAdmobVideoID());
        videos.addAd(priority);
        videos.loadNext(false);
        idleFor(0);
        // With a normal ad ready, the priority ad is left out of the round.
        assertEquals(Arrays.asList("jniAdVideoDidCache 1"), ShadowAdBanner.received());
        assertFalse(priority.isReady());

        // Loaded directly, so both ads are ready when show chooses.
        priority.load(false);
        idleFor(0);
        assertTrue(videos.showAd(false));
        idleFor(0);
        // The third native call is the show of ad 1, so the normal ad wins even with the priority
        // ad ready, and the priority ad stays loaded.
        assertEquals("jniAdVideoDidShow 1", ShadowAdBanner.received().get(2));
        assertTrue(priority.isReady());
    }
}
