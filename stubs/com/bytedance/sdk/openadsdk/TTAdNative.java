/*
 * Stand-in for the ad SDK's loader: no ad service is asked. A load fails while the SDK has not
 * started or when the slot has no code id; otherwise it serves an ad at once.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int ERROR_NOT_STARTED = 4001;
    public static final int ERROR_NO_CODE_ID = 4002;
    /** The eCPM at which the stand-in serves every ad. */
    public static final String SERVED_ECPM = "150";

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!TTAdSdk.isSdkReady()) {
            listener.onError(ERROR_NOT_STARTED, "the SDK has not started");
        } else if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "the slot has no code id");
        } else {
            TTRewardVideoAd ad = new TTRewardVideoAd(SERVED_ECPM);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }
    }
}
