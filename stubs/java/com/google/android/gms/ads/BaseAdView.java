/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves. A load is
 * answered on the main looper: an empty ad unit id fails, any other fills. A paused view holds
 * its answer until resume(); a destroyed view answers nothing. It shows no ad and pays nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public class BaseAdView extends ViewGroup {
    private String m_adUnitId = null;
    private AdSize m_adSize = null;
    private AdListener m_adListener = null;
    private OnPaidEventListener m_onPaidEventListener = null;

    private boolean m_isPaused = false;
    private boolean m_isAnswerHeld = false;
    private boolean m_isDestroyed = false;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        m_onPaidEventListener = listener;
    }

    /**
     * Where the ad server reports what an impression paid.
     */
    public OnPaidEventListener getOnPaidEventListener() {
        return m_onPaidEventListener;
    }

    /**
     * Ignores the request and never reaches a network, unlike the real view.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerLoad();
            }
        });
    }

    private void answerLoad() {
        if (m_isDestroyed || m_adListener == null) return;
        if (m_isPaused) {
            m_isAnswerHeld = true;
            return;
        }
        if (TextUtils.isEmpty(m_adUnitId)) {
            m_adListener.onAdFailedToLoad(new LoadAdError());
        } else {
            m_adListener.onAdLoaded();
        }
    }

    public void pause() {
        m_isPaused = true;
    }

    public void resume() {
        m_isPaused = false;
        if (m_isAnswerHeld) {
            m_isAnswerHeld = false;
            answerLoad();
        }
    }

    /**
     * Here this only stops later answers; the real destroy also frees the ad's resources.
     */
    public void destroy() {
        m_isDestroyed = true;
    }

    // The banner takes the full width and its ad size's height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = m_adSize == null ? 0 : m_adSize.getHeightInPixels(getContext());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Places nothing; the real view lays out its ad content.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
