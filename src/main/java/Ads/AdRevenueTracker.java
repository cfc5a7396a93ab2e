/*
 * Turns ad revenue events from AdMob paid callbacks and ironSource impression data into Firebase
 * analytics events. Each event is logged directly as "Ad_Impression_Revenue" and also added to a
 * running USD total kept in SharedPreferences. When the total reaches 0.01, it is logged as
 * "Total_Ads_Revenue_001" and reset. The preferences are opened lazily on first use; if that
 * fails, both fields stay null and each event is compared with the threshold alone, with nothing
 * stored.
 */
package Ads;

import Analysis.Firebase.FirebaseManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import org.cocos2dx.cpp.AppActivity;

public class AdRevenueTracker {
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Retried on each call while prefs is still null; a failure is swallowed.
     */
    private static void initPrefs() {
        if (prefs == null) {
            try {
                prefs = AppActivity.sharedInstance().getApplicationContext().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
            } catch (Exception e) {}
        }
    }

    public static void logAdValueRevenue(@NonNull AdValue adValue) {
        initPrefs();
        try {
            Bundle revenueParams = new Bundle();
            // AdMob reports micro-units, e.g. 25000 micros becomes 0.025.
            double dAdValue = (double) adValue.getValueMicros() / 1000000L;
            revenueParams.putDouble(FirebaseAnalytics.Param.VALUE, dAdValue);
            revenueParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            int precision = adValue.getPrecisionType();
            String precisionStr;

            // Maps the SDK's integer precision constant to a label; any value outside the four
            // known constants is labelled "Invalid".
            switch (precision) {
                case AdValue.PrecisionType.ESTIMATED:
                    precisionStr = "ESTIMATED";
                    break;
                case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                    precisionStr = "PUBLISHER_PROVIDED";
                    break;
                case AdValue.PrecisionType.PRECISE:
                    precisionStr = "PRECISE";
                    break;
                case AdValue.PrecisionType.UNKNOWN:
                    precisionStr = "UNKNOWN";
                    break;
                default:
                    precisionStr = "Invalid";
                    break;
            }

            revenueParams.putString("precisionType", precisionStr);
            FirebaseManager.sharedInstance().logEvent("Ad_Impression_Revenue", revenueParams);

            // Zero-value events are still logged above but skip the running total.
            if (adValue.getValueMicros() == 0) return;
            // Revenue is accumulated until it reaches 0.01 USD, then reported and reset
            float oldTaichiRevenue = prefs==null?0:prefs.getFloat("TaichiTroasCache", 0f);
            oldTaichiRevenue += dAdValue;
            if (oldTaichiRevenue>=0.01) {
                Bundle TaichiTroasCache = new Bundle();
                TaichiTroasCache.putDouble(FirebaseAnalytics.Param.VALUE, oldTaichiRevenue);
                TaichiTroasCache.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                FirebaseManager.sharedInstance().logEvent("Total_Ads_Revenue_001", TaichiTroasCache);
                if (prefsEditor!=null) prefsEditor.putFloat("TaichiTroasCache", 0f);
            } else {
                if (prefsEditor!=null) prefsEditor.putFloat("TaichiTroasCache", (float)oldTaichiRevenue);
            }
            // commit() writes synchronously on the calling thread.
            if (prefsEditor!=null) prefsEditor.commit();
        } catch (Exception ignore) {}
    }

    /**
     * Logs a standard Firebase ad_impression with the network, format and instance name (each
     * omitted when null), then the same revenue and total events as the AdMob path, with precision
     * fixed to "UNKNOWN". Unlike the AdMob path, zero revenue still passes through the running
     * total.
     */
    public static void logImpressionRevenue(ImpressionData revenue) {
        if (revenue == null) return;
        initPrefs();
        try {
            double dAdValue = revenue.getRevenue();
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "ironSource");

            String ad_source = revenue.getAdNetwork();
            if (ad_source != null) params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad_source);

            String ad_format = revenue.getAdUnit();
            if (ad_format != null) params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad_format);

            String ad_unit_name = revenue.getInstanceName();
            if (ad_unit_name != null) params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad_unit_name);

            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            params.putDouble(FirebaseAnalytics.Param.VALUE, dAdValue);
            FirebaseManager.sharedInstance().logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            Bundle revenueParams = new Bundle();
            revenueParams.putDouble(FirebaseAnalytics.Param.VALUE, dAdValue);
            revenueParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            revenueParams.putString("precisionType", "UNKNOWN");

            FirebaseManager.sharedInstance().logEvent("Ad_Impression_Revenue", revenueParams);

            float oldTaichiRevenue = prefs==null?0:prefs.getFloat("TaichiTroasCache", 0f);
            oldTaichiRevenue += dAdValue;
            if (oldTaichiRevenue>=0.01) {
                Bundle TaichiTroasCache = new Bundle();
                TaichiTroasCache.putDouble(FirebaseAnalytics.Param.VALUE, oldTaichiRevenue);
                TaichiTroasCache.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                FirebaseManager.sharedInstance().logEvent("Total_Ads_Revenue_001", TaichiTroasCache);
                if (prefsEditor!=null) prefsEditor.putFloat("TaichiTroasCache", 0f);
            } else {
                if (prefsEditor!=null) prefsEditor.putFloat("TaichiTroasCache", (float)oldTaichiRevenue);
            }
            if (prefsEditor!=null) prefsEditor.commit();
        } catch (Exception ignore) {}
    }
}
