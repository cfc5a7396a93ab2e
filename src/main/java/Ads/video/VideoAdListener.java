/*
 * Receives a VideoAd's load, show, reward and dismissal results; each call passes the ad, so one
 * listener can serve several.
 */
package Ads.video;

/**
 * What a VideoAd reports, each time with itself.
 */
public abstract class VideoAdListener {
    public abstract void onVideoCached(VideoAd ad);

    public abstract void onVideoCacheFailed(VideoAd ad);

    public abstract void onVideoShown(VideoAd ad);

    public abstract void onVideoShowFailed(VideoAd ad);

    public abstract void onVideoCompleted(VideoAd ad);

    public abstract void onVideoDismissed(VideoAd ad);
}
