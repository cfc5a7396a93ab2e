/*
 * Starts the AdMob SDK from the activity and records completion in a volatile flag; the flag
 * starts false and nothing here sets it back.
 */
package Ads.admob;

import Ads.AdBanner;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Whether the AdMob SDK has initialised. No ad is requested before it has.
 */
public class AdInitState {
    private static volatile boolean __isInitialized = false;

    public static boolean isInitialized() {
        return __isInitialized;
    }

    /**
     * On completion, a banner show that waited for it goes ahead.
     */
    public static void init(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Set before the banner hook runs, so the waiting show finds the SDK ready.
                __isInitialized = true;
                AdBanner.onAdmobInitCompleted();
            }
        });
    }
}
