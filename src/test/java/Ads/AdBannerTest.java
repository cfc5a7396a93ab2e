/*
 * Robolectric tests of the banner as the native side sees it. Each test starts a fresh
 * AppActivity, shows, dismisses or pauses the banner, runs the main looper so the stub ad view
 * answers, and compares the calls that the native shadow logged. Before each test, static state
 * that would leak between tests is reset: the banner singleton, the init flag, the disable flag
 * and the mediation. The activity's setup then runs AdInitState.init again. The banner is taken to
 * be the first child of the view with id 1000.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Ads.admob.AdInitState;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;

import cpp.ShadowAdBanner;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    /**
     * Native calls for one successful show, with the height first; 50.0 is the same value as the
     * view height the first test asserts.
     */
    private static final List<String> SHOWN =
            Arrays.asList("jniAdBannerDidGetHeight 50.0", "jniAdBannerWillDisplay");

    private ActivityController<AppActivity> m_controller;

    // The singletons outlive a test in Robolectric's sandbox; each test starts the game anew.
    @Before
    public void startGame() {
        // Cleared so this test's activity gets a new banner; init is reset so the flag follows
        // this setup, not an earlier test.
        ReflectionHelpers.setStaticField(AdBanner.class, "__sharedAdBannerInstance", null);
        ReflectionHelpers.setStaticField(AdInitState.class, "__isInitialized", false);
        AdManager.setAdDisable(false);
        AdManager.setAdMediation(1);
        m_controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, which is when the stub ad view answers its
        // load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdView bannerView() {
        ViewGroup container = AppActivity.sharedInstance().findViewById(1000);
        return (AdView) container.getChildAt(0);
    }

    @Test
    public void showSendsHeightThenDisplay() {
        // The init started by setup's onCreate has completed by this point.
        assertTrue(AdInitState.isInitialized());

        AdBanner.staticShowBanner();
        idle();

        assertEquals(SHOWN, ShadowAdBanner.received());
        assertTrue(AdBanner.staticIsBannerDisplaying());
        // Pinned to the bottom of the screen, at its ad size's height.
        AdView banner = bannerView();
        int[] location = new int[2];
        banner.getLocationInWindow(location);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(50, banner.getHeight());
        // The bottom edge equals the window's height, so the banner's top sits 50 pixels above the
        // bottom.
        assertEquals(m_controller.get().getWindow().getDecorView().getHeight(), location[1] + banner.getHeight());
    }

    @Test
    public void paidEventReachesRevenueTracker() {
        AdBanner.staticShowBanner();
        idle();

        // The ad server's part: the impression paid 12500 micros, precisely.
        bannerView().getOnPaidEventListener().onPaidEvent(new AdValue(3, 12500));

        // 12500 micros / 1,000,000 = 0.0125 dollars, and precision 3 logs as PRECISE; this is the
        // first event under the FirebaseAnalytics log tag.
        assertEquals("Ad_Impression_Revenue currency=USD precisionType=PRECISE value=0.0125",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void showBeforeInitWaitsForIt() {
        // Reset after setup, so the banner acts as if the SDK never started.
        ReflectionHelpers.setStaticField(AdInitState.class, "__isInitialized", false);

        AdBanner.staticShowBanner();
        idle();
        assertEquals(Collections.emptyList(), ShadowAdBanner.received());

        // The completion of this init is what releases the held show.
        AdInitState.init(m_controller.get());
        idle();
        assertEquals(SHOWN, ShadowAdBanner.received());
    }

    @Test
    public void nothingShowsWhenDisabledOrNotAdmob() {
        AdManager.setAdDisable(true);
        AdBanner.staticShowBanner();
        idle();

        AdManager.setAdDisable(false);
        // 2 stands for any mediation other than 1.
        AdManager.setAdMediation(2);
        AdBanner.staticShowBanner();
        idle();

        assertEquals(Collections.emptyList(), ShadowAdBanner.received());
        assertFalse(AdBanner.staticIsBannerDisplaying());
        // No view with that id exists, so neither call created a banner.
        assertEquals(null, m_controller.get().findViewById(1000));
    }

    @Test
    public void dismissTellsNativeAndNextShowDisplaysAgain() {
        AdBanner.staticShowBanner();
        idle();
        AdBanner.staticDismissBanner();
        idle();

        assertFalse(AdBanner.staticIsBannerDisplaying());
        // Dismiss hides the view rather than removing it, so the same view is found again.
        assertEquals(View.INVISIBLE, bannerView().getVisibility());

        AdBanner.staticShowBanner();
        idle();
        assertEquals(Arrays.asList("jniAdBannerDidGetHeight 50.0", "jniAdBannerWillDisplay",
                "jniAdBannerWillDismiss",
                // The earlier fill is reported at once, then the new request fills without a
                // second notice.
                "jniAdBannerDidGetHeight 50.0", "jniAdBannerWillDisplay"), ShadowAdBanner.received());
        assertTrue(AdBanner.staticIsBannerDisplaying());
    }

    @Test
    public void bannerFollowsTheActivity() {
        AdBanner.staticShowBanner();
        // Paused before the looper runs, so the load's answer arrives while the view is paused.
        m_controller.pause();
        idle();
        // The paused view holds its answer until the activity resumes.
        assertEquals(Collections.emptyList(), ShadowAdBanner.received());
        m_controller.resume();
        idle();
        assertEquals(SHOWN, ShadowAdBanner.received());

        AdView first = bannerView();
        // Destroy runs AppActivity.onDestroy, which passes it on to the banner.
        m_controller.pause().stop().destroy();
        assertFalse(AdBanner.staticIsBannerDisplaying());

        m_controller = Robolectric.buildActivity(AppActivity.class).setup();
        AdBanner.staticShowBanner();
        idle();
        // The new activity gets a new ad view, not the destroyed one.
        assertNotSame(first, bannerView());
        assertTrue(AdBanner.staticIsBannerDisplaying());
    }
}
