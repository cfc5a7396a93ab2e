/*
 * The Cocos2d-x activity stores itself as the static shared instance on create, starts the AdMob
 * SDK, builds the video ad manager, and passes pause, resume and destroy on to the banner. Each
 * new onCreate replaces the stored instance.
 */
package org.cocos2dx.cpp;

import Ads.AdBanner;
import Ads.AdManager;
import Ads.admob.AdInitState;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The ad code reaches it through sharedInstance(), and it hands its
 * lifecycle on to the banner.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity __sharedAppActivityInstance = null;

    public static AppActivity sharedInstance() {
        return __sharedAppActivityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first: everything started below reads it.
        __sharedAppActivityInstance = this;

        AdInitState.init(this);
        // The video ads wait here for the native side to load them.
        AdManager.getVideoManager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdBanner.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBanner.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the base class tears the activity down; the banner test
        // expects it to stop displaying on destroy.
        AdBanner.onDestroy(this);
        super.onDestroy();
    }
}
