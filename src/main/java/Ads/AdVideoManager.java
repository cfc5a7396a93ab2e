/*
 * Loads a set of rewarded video ads one at a time and shows the first ready one, forwarding every
 * ad callback to native code through AdManager on ThreadUtil. Ads are registered into a normal
 * list or a priority list. loadNext() fills a queue with those not yet ready, and playNext() pops
 * the queue into currentAd and starts its load. The onVideoCached and onVideoCacheFailed callbacks
 * for currentAd release it and move on to the next queued ad, with failures retried after a delay
 * recorded in pendingAd. showAd() tries ready normal ads before ready priority ads.
 */
package Ads;

import Ads.video.VideoAd;
import Ads.video.VideoAdListener;

import android.os.Handler;
import android.os.Looper;

import util.ThreadUtil;

import java.util.ArrayList;

public class AdVideoManager extends VideoAdListener  {
    /**
     * Each list and the queue have their own lock, and currentAd has its own; none are held across
     * a call that takes another.
     */
    protected final Object lockNormal = new Object();
    protected ArrayList<VideoAd> normalAds = new ArrayList<>();

    protected final Object lockPriority = new Object();
    protected ArrayList<VideoAd> priorityAds = new ArrayList<>();

    protected final Object lockQueue = new Object();
    protected ArrayList<VideoAd> queue = new ArrayList<>();

    protected final Object lockCurrent = new Object();
    /**
     * The ad whose load is in progress or scheduled; at most one ad loads at a time.
     */
    protected VideoAd currentAd = null;

    /**
     * Set when any ad caches since the last refill; it suppresses the failure report in
     * onVideoCacheFailed().
     */
    protected boolean videoCached = false;

    /**
     * The ad waiting for a delayed retry and the time it is due; loadNext() reloads it itself when
     * more than a second has passed beyond that time.
     */
    protected VideoAd pendingAd = null;
    protected long pendingDeadline = 0;

    /**
     * Last sound flag given to loadNext() or showAd(), reused for every later load.
     */
    protected boolean useSound = false;

    private void enqueueAd(VideoAd ad) {
        if (ad == null) return;
        if (isQueued(ad)) return;
        // Priority-list ads go to the end of the queue, the others to the front
        if (ad.isPriority()) {
            synchronized (lockQueue) {
                queue.add(ad);
            }
        } else {
            synchronized (lockQueue) {
                try {
                    queue.add(0, ad);
                } catch (Exception e) {}
            }
        }
        // Starts loading at once when nothing is in progress; otherwise the ad waits for the
        // current load to finish.
        if (currentAd == null) {
            playNext(false);
        }
    }

    /**
     * Pops queue entries until one starts loading, and returns false only when the queue runs dry.
     * A priority ad is skipped while a normal ad is ready, and an already ready ad is skipped.
     * With forced, the load is scheduled after a delay and true is returned without checking
     * whether it starts; otherwise a load that fails to start moves on to the next entry.
     */
    private boolean playNext(boolean forced) {
        synchronized (lockCurrent) {
            // A finished or already loaded current ad no longer blocks the queue.
            if (currentAd != null && (currentAd.isFinished() || currentAd.isReady())) {
                currentAd = null;
            }
        }

        if (currentAd != null) return true;
        VideoAd ad = null;

        synchronized (lockQueue) {
            if (queue == null || queue.size()<=0) return false;
            ad = queue.get(0);
            queue.remove(0);
        }

        synchronized (lockCurrent) {
            currentAd = ad;
        }

        if (currentAd == null) {
            return playNext(forced);
        }

        // Priority ads are not loaded while a normal ad is ready to show.
        if (currentAd.isPriority() && hasReadyNormalAd()) {
            synchronized (lockCurrent) {
                currentAd = null;
            }
            return playNext(forced);
        }

        if (currentAd.isReady()) {
            synchronized (lockCurrent) {
                currentAd = null;
            }
            return playNext(forced);
        }

        if (forced) {
            // Delay the next load attempt after a failure
            long delay = currentAd.isPriority() ? 15000 : 1000;
            pendingAd = currentAd;
            pendingDeadline = System.currentTimeMillis() + delay;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingAd = null;
                    pendingDeadline = 0;
                    // Loads whatever currentAd holds when the delay expires, which may differ from
                    // pendingAd if other calls changed it.
                    if (currentAd != null && !currentAd.load(useSound)) {
                        // A load that cannot start is a cache failure of the current ad.
                        onVideoCacheFailed(currentAd);
                    }
                }
            }, delay);
            return true;
        } else {
            boolean result = currentAd.load(useSound);
            if (!result) {
                synchronized (lockCurrent) {
                    currentAd = null;
                }
                return playNext(forced);
            }
            return result;
        }
    }

    /**
     * Rebuilds the queue with normal ads first, then priority ads; the caller holds lockQueue
     * while it runs.
     */
    private void refillQueue() {
        videoCached = false;
        if (queue == null) {
            queue = new ArrayList<>();
        } else {
            queue.clear();
        }

        // Only ads that are not ready yet need loading
        synchronized (lockNormal) {
            if (normalAds.size()>0) {
                for (VideoAd ad : normalAds) {
                    if (ad.isReady()) continue;
                    queue.add(ad);
                }
            }
        }

        synchronized (lockPriority) {
            if (priorityAds.size()>0) {
                for (VideoAd ad : priorityAds) {
                    if (ad.isReady()) continue;
                    queue.add(ad);
                }
            }
        }
    }

    /**
     * Counts the ad loading now as queued too, so it is never added twice.
     */
    private boolean isQueued(VideoAd ad) {
        if (ad == null) return false;
        if (currentAd == ad) return true;

        synchronized (lockQueue) {
            if (queue!=null && queue.size()>0 && queue.contains(ad)) return true;
        }

        return false;
    }


    @Override
    public void onVideoCompleted(VideoAd ad) {
        int id = ad.getId();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.jniAdVideoCompleted(id);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onVideoDismissed(VideoAd ad) {
        // With nothing loading and an empty queue, a full reload cycle starts; otherwise the
        // dismissed ad is queued so it is loaded again.
        if (currentAd == null && (queue==null || queue.size()<=0)) {
            loadNext(useSound);
        } else {
            enqueueAd(ad);
        }

        int id = ad.getId();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.jniAdVideoDidDismiss(id);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onVideoCached(VideoAd ad) {
        // Marks success for this cycle even when the cached ad is not the current one.
        videoCached = true;

        if (ad == currentAd) {
            synchronized (lockCurrent) {
                currentAd = null;
            }
            playNext(false);
        }

        int id = ad.getId();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.jniAdVideoDidCache(id);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onVideoShown(VideoAd ad) {
        int id = ad.getId();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.jniAdVideoDidShow(id);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onVideoCacheFailed(VideoAd ad) {
        // Only a failure of the current ad advances the queue, using the forced delayed retry.
        // Native code hears of the failure only when no entry remains and nothing cached this
        // cycle.
        if (ad == currentAd) {
            synchronized (lockCurrent) {
                currentAd = null;
            }
            if (!playNext(true)) {
                if (!videoCached) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdManager.jniAdVideoDidCacheFailed();
                            } catch (Exception e) {}
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onVideoShowFailed(VideoAd ad) {
        int id = ad.getId();
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.jniAdVideoDidShowFailed(id);
                } catch (Exception e) {}
            }
        });
    }

    public void addAd(VideoAd ad) {
        if (ad == null) return;
        // The manager becomes the ad's listener; duplicates are rejected with contains(), so equal
        // ads are stored once.
        ad.setListener(this);
        if (ad.isPriority()) {
            synchronized (lockPriority) {
                if (!priorityAds.contains(ad))
                    priorityAds.add(ad);
            }
        } else {
            synchronized (lockNormal) {
                if (!normalAds.contains(ad))
                    normalAds.add(ad);
            }
        }
    }

    public boolean hasReadyAd() {
        if (hasReadyNormalAd()) return true;
        if (hasReadyPriorityAd()) return true;
        return false;
    }

    protected boolean hasReadyPriorityAd() {
        synchronized (lockPriority) {
            if (priorityAds.size()>0) {
                for (VideoAd ad : priorityAds) {
                    if (ad.isReady()) return true;
                }
            }
        }

        return false;
    }

    /**
     * True while an unfinished load is active or entries still wait in the queue.
     */
    public boolean hasPendingAd() {
        synchronized (lockCurrent) {
            if (currentAd != null && !currentAd.isFinished()) return true;
        }

        synchronized (lockQueue) {
            if (queue != null && queue.size() > 0) return true;
        }

        return false;
    }

    protected boolean hasReadyNormalAd() {
        synchronized (lockNormal) {
            if (normalAds.size()>0) {
                for (VideoAd ad: normalAds) {
                    if (ad.isReady()) return true;
                }
            }
        }

        return false;
    }

    public void loadNext(boolean withSound) {
        useSound = withSound;
        synchronized (lockCurrent) {
            if (currentAd != null && (currentAd.isFinished() || currentAd.isReady())) {
                currentAd = null;
            }
        }
        // The delayed retry normally clears pendingAd when it runs; if it is still set more than a
        // second past its deadline, e.g. deadline 10000 ms and now 11500 ms, the load is retried
        // here instead.
        if (currentAd!=null && pendingAd==currentAd && (System.currentTimeMillis()-pendingDeadline)>1000) {
            pendingAd = null;
            pendingDeadline = 0;
            if (!currentAd.load(useSound)) {
                synchronized (lockCurrent) {
                    currentAd = null;
                }
            }
        }

        if (currentAd != null) return;

        // The queue is refilled only when empty, so waiting entries are not discarded by repeated
        // calls.
        synchronized (lockQueue) {
            if (queue==null || queue.size()<=0) {
                refillQueue();
            }
        }

        // Reports a cache failure when nothing is left to load after the refill and no ad is ready.
        if (!playNext(false) && !hasReadyAd()) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdManager.jniAdVideoDidCacheFailed();
                    } catch (Exception e) {}
                }
            });
        }
    }

    /**
     * Collects ready normal ads, then ready priority ads, and returns true on the first one whose
     * show() succeeds; false when none is ready or every show fails.
     */
    public boolean showAd(boolean withSound) {
        useSound = withSound;
        ArrayList<VideoAd> tempList = new ArrayList<>();
        synchronized (lockNormal) {
            for (VideoAd ad : normalAds) {
                if (ad.isReady()) tempList.add(ad);
            }
        }


        synchronized (lockPriority) {
            for (VideoAd ad : priorityAds) {
                if (ad.isReady()) tempList.add(ad);
            }
        }

        if (tempList.size() > 0) {
            for (VideoAd ad : tempList) {
                if (ad.show(withSound)) return true;
            }
        }

        return false;
    }
}
