/*
 * Base for one source of video ads: subclasses load and show, then report to the listener the
 * manager set, passing themselves so one listener can tell ads apart by getId. The id and priority
 * are fixed at construction.
 */
package Ads.video;

/**
 * A video ad that AdVideoManager loads and shows. It reports to its listener.
 */
public abstract class VideoAd {
    private final int m_id;
    private final boolean m_isPriority;

    /**
     * Null until setListener; subclasses call it unchecked, so it must be set before load.
     */
    protected VideoAdListener m_listener = null;

    /**
     * The id is what the native side is told. Priority ads load only after the normal ones.
     */
    protected VideoAd(int id, boolean isPriority) {
        m_id = id;
        m_isPriority = isPriority;
    }

    public int getId() {
        return m_id;
    }

    public boolean isPriority() {
        return m_isPriority;
    }

    public void setListener(VideoAdListener listener) {
        m_listener = listener;
    }

    public abstract boolean isReady();

    /**
     * True while no load is under way.
     */
    public abstract boolean isFinished();

    /**
     * Returns whether a load started; the result reaches the listener later.
     */
    public abstract boolean load(boolean withSound);

    /**
     * Returns false when nothing is loaded to show.
     */
    public abstract boolean show(boolean withSound);
}
