/*
 * Stand-in for the ironSource mediation SDK, an ad service that no registry here serves: the
 * data of one paid impression, as its impression listener hands it on.
 */
package com.ironsource.mediationsdk.impressionData;

/**
 * Holds only four values, set by its constructor, while the SDK's impression data carries many
 * more.
 */
public class ImpressionData {
    private final String m_adUnit;
    private final String m_adNetwork;
    private final String m_instanceName;
    private final Double m_revenue;

    public ImpressionData(String adUnit, String adNetwork, String instanceName, Double revenue) {
        m_adUnit = adUnit;
        m_adNetwork = adNetwork;
        m_instanceName = instanceName;
        m_revenue = revenue;
    }

    public String getAdUnit() {
        return m_adUnit;
    }

    public String getAdNetwork() {
        return m_adNetwork;
    }

    public String getInstanceName() {
        return m_instanceName;
    }

    public Double getRevenue() {
        return m_revenue;
    }
}
