/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: the banner
 * view; BaseAdView does the work.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
