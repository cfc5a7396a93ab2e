/*
 * Tests the revenue logging fed by AdMob paid events and ironSource impression data. Each
 * analytics event is read back as a line logged under the FirebaseAnalytics tag, and the running
 * total is read from private shared preferences. Every impression logs one event with its value in
 * dollars. The running total grows with each impression; once it reaches a cent it is reported as
 * its own event and zeroed.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {
    // The tracker keeps the prefs it opened first; each test opens those of its own game.
    @Before
    public void startGame() {
        ReflectionHelpers.setStaticField(AdRevenueTracker.class, "prefs", null);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private static float storedTotal() {
        // -1 is the default when no total was ever written, which tells zero-value impressions
        // apart from a stored zero.
        return AppActivity.sharedInstance().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE)
                .getFloat("TaichiTroasCache", -1f);
    }

    @Test
    public void precisionNamesAndZeroValue() {
        // Precisions 0 to 3 are the SDK's named types; 4 is out of range and logs as Invalid.
        for (int precision = 0; precision <= 4; precision++) {
            AdRevenueTracker.logAdValueRevenue(new AdValue(precision, 0));
        }

        // Zero micros log the impression but no total, and store none.
        assertEquals(Arrays.asList(
                "Ad_Impression_Revenue currency=USD precisionType=UNKNOWN value=0.0",
                "Ad_Impression_Revenue currency=USD precisionType=ESTIMATED value=0.0",
                "Ad_Impression_Revenue currency=USD precisionType=PUBLISHER_PROVIDED value=0.0",
                "Ad_Impression_Revenue currency=USD precisionType=PRECISE value=0.0",
                "Ad_Impression_Revenue currency=USD precisionType=Invalid value=0.0"), events());
        assertEquals(-1f, storedTotal(), 0f);
    }

    @Test
    public void totalIsReportedOnceItReachesOneCent() {
        // 4000 micros is 0.004 dollars, under a cent, so only the impression event is logged and
        // the total is stored.
        AdRevenueTracker.logAdValueRevenue(new AdValue(1, 4000));
        assertEquals(1, events().size());
        assertEquals(0.004f, storedTotal(), 0f);

        // 0.004 + 0.007 = 0.011 reaches a cent, so the impression event is followed by the total
        // event, and the stored total resets to 0.
        AdRevenueTracker.logAdValueRevenue(new AdValue(1, 7000));
        List<String> events = events();
        assertEquals(3, events.size());
        assertEquals("Ad_Impression_Revenue currency=USD precisionType=ESTIMATED value=0.007", events.get(1));
        String total = "Total_Ads_Revenue_001 currency=USD value=";
        assertTrue(events.get(2).startsWith(total));
        // Compared with a tolerance, since the total passes through a float.
        assertEquals(0.011, Double.parseDouble(events.get(2).substring(total.length())), 1e-6);
        assertEquals(0f, storedTotal(), 0f);
    }

    @Test
    public void impressionRevenueLogsItsEventsAndNullNothing() {
        // null logs nothing at all, not even the revenue event.
        AdRevenueTracker.logImpressionRevenue(null);
        assertEquals(Collections.emptyList(), events());

        // 0.02 dollars with no instance name; at two cents the total is reported at once.
        AdRevenueTracker.logImpressionRevenue(new ImpressionData("rewarded_video", "unityads", null, 0.02));

        // The missing instance name is left out; the total is held as a float.
        assertEquals(Arrays.asList(
                "ad_impression ad_format=rewarded_video ad_platform=ironSource ad_source=unityads currency=USD value=0.02",
                "Ad_Impression_Revenue currency=USD precisionType=UNKNOWN value=0.02",
                "Total_Ads_Revenue_001 currency=USD value=" + (double) 0.02f), events());
    }
}
