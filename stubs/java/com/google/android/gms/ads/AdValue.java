/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: what an
 * impression paid. The stand-in makes none; the ad server's side (here a test) does.
 */
package com.google.android.gms.ads;

/**
 * Lacks the real AdValue's getCurrencyCode.
 */
public final class AdValue {
    public @interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int m_precisionType;
    private final long m_valueMicros;

    public AdValue(int precisionType, long valueMicros) {
        m_precisionType = precisionType;
        m_valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return m_precisionType;
    }

    public long getValueMicros() {
        return m_valueMicros;
    }
}
