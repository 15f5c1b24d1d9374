/*
 * Stand-in for the ad SDK's eCPM of a shown ad.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String mEcpm;

    MediationAdEcpmInfo(String ecpm) {
        mEcpm = ecpm;
    }

    public String getEcpm() {
        return mEcpm;
    }
}
