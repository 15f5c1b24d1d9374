/*
 * Stand-in for an ad's mediation manager: it reports no eCPM until the ad has been shown, then
 * the figure the ad was served at, until it is destroyed.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final String mEcpm;
    private boolean mShown;
    private boolean mDestroyed;

    public MediationBaseManager(String ecpm) {
        mEcpm = ecpm;
    }

    public void onShow() {
        mShown = true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        if (!mShown || mDestroyed) {
            return null;
        }
        return new MediationAdEcpmInfo(mEcpm);
    }

    public void destroy() {
        mDestroyed = true;
    }
}
