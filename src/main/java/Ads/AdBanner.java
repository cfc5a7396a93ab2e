/*
 * Shows a single AdMob banner pinned to the bottom of the game activity, loads ads into it and
 * tells native code when it appears or goes away. A lazily created singleton holds the view and
 * four state flags, and its static entry points are the only way in. Show and dismiss requests are
 * posted to the UI thread, and native callbacks are posted to the GL thread. If the SDK is not yet
 * initialised, a show request is parked and replayed by onAdmobInitCompleted(). The display
 * callback fires at most once per show, either from showBanner() when an ad is already filled or
 * from onAdLoaded() when the load finishes later.
 */
package Ads;

import Ads.admob.AdInitState;

import Global.GlobalConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.cpp.AppActivity;

public class AdBanner extends AdListener {
    /**
     * View id given to the RelativeLayout container that showBanner() adds to the activity
     * content.
     */
    private final static int __AdViewLayoutTag = 1000;

    /**
     * Created on first sharedInstance() call; the lifecycle hooks do nothing until then.
     */
    private static AdBanner __sharedAdBannerInstance = null;
    private static final Object __shareAdBannerLock = new Object();
    /**
     * Guards only m_adBannerDidDisplay, which staticIsBannerDisplaying() may read from a non-UI
     * thread.
     */
    private static final Object __adBannerDidDisplayLock = new Object();

    /**
     * Set when a show is requested before SDK init; cleared by dismissBanner(), so a dismiss
     * before init cancels the later show.
     */
    private boolean m_isWaitingInitToShow = false;

    private String m_bannerID = null;

    /**
     * True when the next showBanner() must issue a new ad request; set after a dismiss, a failed
     * load or destroy, and cleared just before loadAd.
     */
    private boolean m_adBannerShouldRequest = true;
    /**
     * True once native code has been told the banner is displayed; reset on dismiss and destroy so
     * the next show reports again.
     */
    private boolean m_adBannerDidDisplay = false;
    /**
     * True while no show is active; onAdLoaded() reports display only when this is false.
     */
    private boolean m_adBannerDidDismiss = true;
    /**
     * True after any successful load; it stays true across dismisses and is cleared only by
     * destroy().
     */
    private boolean m_adBannerDidFill = false;

    /**
     * Top-left of the banner in pixels, e.g. screen height 1920 and ad height 150 give y = 1770.
     */
    private Point m_adBannerPosition = new Point(0, 0);

    private AdView m_bannerView = null;
    /**
     * Starts as the fixed BANNER size and is replaced by the adaptive size when the view is built;
     * its pixel height is what native code receives.
     */
    private AdSize m_adSize = AdSize.BANNER;

    //---------------------------------
    // JNI handle
    //---------------------------------
    public static native void jniAdBannerWillDisplay();

    public static native void jniAdBannerDidGetHeight(float height);

    public static native void jniAdBannerWillDismiss();

    //-----------------------------
    // Callback to cpp
    //-----------------------------
    private void adBannerWillDismissCallback() {
        // Native callbacks must run on the game's GL thread, not the UI thread that calls this.
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jniAdBannerWillDismiss();
            }
        });
    }

    private void adBannerWillDisplayCallback() {
        // Height is read on the calling thread before posting, and native code gets it before the
        // display notification.
        float bannerH = m_adSize.getHeightInPixels(AppActivity.sharedInstance());
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                jniAdBannerDidGetHeight(bannerH);
                jniAdBannerWillDisplay();
            }
        });
    }

    //-----------------------------
    // Admob Banner logic
    //-----------------------------

    private String bannerID () {
        // Read once from GlobalConfig and cached for the life of the singleton.
        if (m_bannerID == null) m_bannerID = GlobalConfig.getAdmobBannerID();

        return m_bannerID;
    }

    private void destroy(Context context) {
        if (m_bannerView != null) {
            // The listener is detached first so the destroyed view cannot call onAdLoaded() or
            // onAdFailedToLoad() afterwards.
            m_bannerView.setAdListener(null);

            m_bannerView.destroy();
            m_bannerView = null;

            synchronized (__adBannerDidDisplayLock) {
                m_adBannerDidDisplay = false;
            }

            // Resets every flag to the fresh-instance state so the next showBanner() builds a new
            // view and requests again.
            m_adBannerDidFill = false;
            m_adBannerShouldRequest = true;
            m_adBannerDidDismiss = true;
        }
    }

    /**
     * Hides the view without destroying it, and forces a new request on the next show so a fresh
     * ad replaces the hidden one.
     */
    private void dismissBanner() {
        m_isWaitingInitToShow = false;

        synchronized (__adBannerDidDisplayLock) {
            m_adBannerDidDisplay = false;
        }

        m_adBannerDidDismiss = true;
        m_adBannerShouldRequest = true;

        if (m_bannerView != null) {
            m_bannerView.setVisibility(View.INVISIBLE);
        }

        adBannerWillDismissCallback();
    }

    private AdSize getAdSize() {
        try {
            Activity activity = AppActivity.sharedInstance();
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Width is converted from pixels to dp for the adaptive size, e.g. 1080 px at density
            // 2.625 gives 411 dp; any failure falls back to the fixed BANNER size.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / outMetrics.density));
        } catch (Exception e) {
            return AdSize.BANNER;
        }
    }

    private int getScreenHeightInPixel() {
        Activity activity = AppActivity.sharedInstance();
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();

        try {
            // getRealMetrics (API 17+) includes system bars; if it throws, plain getMetrics is
            // tried, and 0 is returned when both fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            height = dm.heightPixels;
        } catch (Exception e) {

            try {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                height = dm.heightPixels;
            } catch (Exception ex) {
            }
        }

        return height;
    }

    private boolean isBannerEnable() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && TextUtils.equals(Build.VERSION.RELEASE, "4.4.2")) return false;
        return true;
    }

    /**
     * The SDK-init and activity lifecycle hooks all take the singleton lock and do nothing when no
     * instance exists.
     */
    public static void onAdmobInitCompleted() {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null) {
                __sharedAdBannerInstance.onInitCompleted();
            }
        }
    }

    public static void onDestroy(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null) {
                __sharedAdBannerInstance.destroy(context);
            }
        }
    }

    private void onInitCompleted() {
        if (m_isWaitingInitToShow) {
            showBanner();
        }
    }

    public static void onPause(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null) {
                __sharedAdBannerInstance.pause(context);
            }
        }
    }

    public static void onResume(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null) {
                __sharedAdBannerInstance.resume(context);
            }
        }
    }

    private void pause(Context context) {
        if (m_bannerView != null) m_bannerView.pause();
    }

    private void resume(Context context) {
        if (m_bannerView != null) m_bannerView.resume();
    }

    public static AdBanner sharedInstance() {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance == null) {
                __sharedAdBannerInstance = new AdBanner();
            }
            return __sharedAdBannerInstance;
        }
    }

    /**
     * Runs on the UI thread, posted by staticShowBanner() or called from onInitCompleted().
     */
    private void showBanner() {
        if (AdManager.isAdDisable()) return;
        int mediation = AdManager.getAdMediation();
        // Only mediation value 1 is served by this AdMob banner; any other value leaves it
        // untouched.
        if (mediation != 1) return;

        // Wait for the SDK initialisation; onAdmobInitCompleted() shows the banner later
        if (!AdInitState.isInitialized()) {
            m_isWaitingInitToShow = true;
            return;
        }

        try {
            Activity activity = AppActivity.sharedInstance();

            // The container and AdView are built only once; later calls just make the existing
            // view visible again.
            if (m_bannerView == null) {
                int screenHeight = getScreenHeightInPixel();
                m_adSize = getAdSize();
                int adHeight = m_adSize.getHeightInPixels(activity);

                m_adBannerPosition.x = 0;
                m_adBannerPosition.y = screenHeight - adHeight;

                // The container is aligned to the bottom of the activity content, and the AdView
                // is aligned to the bottom inside it.
                RelativeLayout bannerContainerView = new RelativeLayout(activity);
                bannerContainerView.setId(__AdViewLayoutTag);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                activity.addContentView(bannerContainerView, layoutParams);

                m_bannerView = new AdView(activity);
                m_bannerView.setAdUnitId(bannerID());
                m_bannerView.setAdSize(m_adSize);
                m_bannerView.setAdListener(this);
                m_bannerView.setBackgroundColor(Color.TRANSPARENT);
                m_bannerView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Each paid impression is passed to AdRevenueTracker for Firebase
                        // reporting.
                        AdRevenueTracker.logAdValueRevenue(adValue);
                    }
                });

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                bannerContainerView.addView(m_bannerView, layoutParams);
            }

            m_bannerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        // If an earlier load already filled, display is reported right away; otherwise
        // onAdLoaded() reports it when the request completes.
        m_adBannerDidDismiss = false;
        if (m_adBannerDidFill && !m_adBannerDidDisplay) {
            synchronized (__adBannerDidDisplayLock) {
                m_adBannerDidDisplay = true;
            }
            adBannerWillDisplayCallback();
        }

        try {
            // Requests when nothing has loaded yet or when a dismiss, failure or destroy asked for
            // a new ad. An exception from building the view or from loadAd is swallowed here.
            if (!m_adBannerDidFill || m_adBannerShouldRequest) {
                m_adBannerShouldRequest = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                m_bannerView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callable from any thread, e.g. native code; the work runs on the UI thread where the view
     * lives.
     */
    public static void staticDismissBanner() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdBanner.sharedInstance().dismissBanner();
            }
        });
    }

    /**
     * Returns false until native code has been told of a display.
     */
    public static boolean staticIsBannerDisplaying() {
        synchronized (__adBannerDidDisplayLock) {
            return AdBanner.sharedInstance().m_adBannerDidDisplay;
        }
    }

    public static void staticShowBanner() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdBanner.sharedInstance().showBanner();
            }
        });
    }

    //---------------------------------
    // Admob listener
    //---------------------------------
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // No retry is made here; the flag makes the next showBanner() request again.
        m_adBannerShouldRequest = true;
    }

    @Override
    public void onAdLoaded() {
        // Fill is recorded even while dismissed, so a later show can report display at once.
        m_adBannerDidFill = true;
        try {
            // Reports only for an active show not yet reported, e.g. a load that completes after a
            // dismiss stays silent.
            if (!m_adBannerDidDisplay && !m_adBannerDidDismiss) {
                synchronized (__adBannerDidDisplayLock) {
                    m_adBannerDidDisplay = true;
                }

                adBannerWillDisplayCallback();
            }
        } catch (Exception e) {
        }
    }
}
