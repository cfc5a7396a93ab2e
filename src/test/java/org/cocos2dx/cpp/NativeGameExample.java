/*
 * Drives the game once from start to finish and prints its results instead of asserting them. It
 * prints the banner's state before and after a dismissal, then whether a video is ready after a
 * load with sound, then each native call in the order received. Each idle runs the main-looper
 * tasks due now, which is when the stub SDK answers; without it the printed states would be read
 * before any answer arrived.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import Ads.AdBanner;
import Ads.AdManager;
import Ads.AdVideoManager;

import android.os.Looper;

import cpp.ShadowAdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a player does, then does the native side's part: shows the banner, asks
 * whether it displays and dismisses it, then loads a video ad and shows it. Run it with mvn -q test -Dtest=NativeGameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeGameExample {
    @Test
    public void play() {
        Robolectric.buildActivity(AppActivity.class).setup();

        AdBanner.staticShowBanner();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner displaying: " + AdBanner.staticIsBannerDisplaying());
        AdBanner.staticDismissBanner();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner displaying: " + AdBanner.staticIsBannerDisplaying());

        AdVideoManager videos = AdManager.getVideoManager();
        videos.loadNext(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("video ready: " + videos.hasReadyAd());
        // The return value is ignored; a failed show appears only as missing calls in the list
        // below.
        videos.showAd(true);
        shadowOf(Looper.getMainLooper()).idle();

        for (String call : ShadowAdBanner.received()) {
            System.out.println("native side received: " + call);
        }
    }
}
