package org.cocos2dx.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Shows the ad held in AdUtil and reports its events, with empty payloads, to the plugin stored
 * there.
 */
public class PluginAdActivity extends Activity {
    private String TAG = "PluginGroMore";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible. The ad is taken out of the holder,
        // so a start after the ad's own screen ends finds none and finishes.
        TTRewardVideoAd mTTRewardVideoAd = AdUtil.getInstance().getTTRewardVideoAd();
        if (AdUtil.getInstance().getTTRewardVideoAd() == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            finish();
            return;
        }
        AdUtil.getInstance().setTTRewardVideoAd(null);

        // Captured once per start; a later setAdapter does not change where these events go.
        final InterfaceUser mAdapter = AdUtil.getInstance().getAdapter();
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
                UserWrapper.onActionResult(mAdapter, 8002, "");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
                UserWrapper.onActionResult(mAdapter, 8003, "");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "reward close");
                UserWrapper.onActionResult(mAdapter, 8004, "");
                // Close, video error and skip end the activity; the other events leave it open.
                backToUp();
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
                UserWrapper.onActionResult(mAdapter, 8005, "");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
                UserWrapper.onActionResult(mAdapter, 8006, "");
                backToUp();
            }

            @Override
            public void onRewardVerify(boolean result, int rewardAmount, String rewardName, int arg3, String arg4) {

            }

            @Override
            public void onRewardArrived(boolean arg0, int arg1, Bundle arg2) {
                Log.i(TAG, "reward onRewardArrived");
                UserWrapper.onActionResult(mAdapter, 8007, "");
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
                UserWrapper.onActionResult(mAdapter, 8008, "");
                backToUp();
            }
        });

        mTTRewardVideoAd.showRewardVideoAd(PluginAdActivity.this);

    }

    /**
     * finish() is posted to the main looper 100 ms later instead of running inside the SDK
     * callback.
     */
    public void backToUp() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }
}
