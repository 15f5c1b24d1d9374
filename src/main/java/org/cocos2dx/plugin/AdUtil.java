/*
 * Lazily created, process-wide holder for one reward video ad and one InterfaceUser adapter.
 * PluginGroMore stores both, and PluginAdActivity reads them.
 */
package org.cocos2dx.plugin;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class AdUtil {
    private static AdUtil ins;
    TTRewardVideoAd mTTRewardVideoAd = null;
    InterfaceUser mAdapter = null;

    public static AdUtil getInstance() {
        if (ins == null) {
            ins = new AdUtil();
        }
        return ins;
    }

    /**
     * Passing null empties the slot; PluginAdActivity does this right after reading the ad.
     */
    public void setTTRewardVideoAd(TTRewardVideoAd ad) {
        mTTRewardVideoAd = ad;
    }

    public TTRewardVideoAd getTTRewardVideoAd() {
        return mTTRewardVideoAd;
    }

    public void setAdapter(InterfaceUser adapter) {
        mAdapter = adapter;
    }

    public InterfaceUser getAdapter() {
        return mAdapter;
    }
}
