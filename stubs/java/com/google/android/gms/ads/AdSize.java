/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: a banner's
 * height in dp, and the stand-in's own adaptive rule.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Keeps only a height; the real BANNER is also 320 dp wide.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int m_heightDp;

    private AdSize(int heightDp) {
        m_heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(m_heightDp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 15% of the width in dp, kept between 50 and 90 dp: a 360 dp wide phone gets 54 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
