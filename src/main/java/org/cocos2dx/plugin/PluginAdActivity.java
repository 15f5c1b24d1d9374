/*
 * Hosts the reward video ad that PluginGroMore left in AdUtil. On start it takes the ad out of the
 * holder, attaches a listener, and shows the ad over this activity. Each event except
 * onRewardVerify is reported to the stored adapter through UserWrapper.onActionResult, using the
 * same codes 8002 to 8008 that PluginGroMore sends, but with an empty payload. Close, video error
 * and skip each finish the activity after a short delay.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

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
        TTRewardVideoAd rewardVideoAd = AdUtil.getInstance().getTTRewardVideoAd();
        // The holder is also null if it was never filled or if PluginGroMore.destroyAd has cleared
        // it.
        if (rewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            finish();
            return;
        }
        AdUtil.getInstance().setTTRewardVideoAd(null);

        // The adapter is read once and captured here, so a later setAdapter call does not redirect
        // this ad's events.
        final InterfaceUser adapter = AdUtil.getInstance().getAdapter();
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
                // The payload stays empty here, whereas PluginGroMore's own listener sends the
                // ecpm as JSON for 8002.
                UserWrapper.onActionResult(adapter, 8002, "");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
                UserWrapper.onActionResult(adapter, 8003, "");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "reward close");
                UserWrapper.onActionResult(adapter, 8004, "");
                backToUp();
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
                UserWrapper.onActionResult(adapter, 8005, "");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
                UserWrapper.onActionResult(adapter, 8006, "");
                backToUp();
            }

            // Nothing is reported for this callback; the reward reaches the game only as 8007 from
            // onRewardArrived.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i(TAG, "reward onRewardArrived");
                UserWrapper.onActionResult(adapter, 8007, "");
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
                UserWrapper.onActionResult(adapter, 8008, "");
                backToUp();
            }
        });

        // This activity is passed as the host, so the ad screen opens on top of it.
        rewardVideoAd.showRewardVideoAd(PluginAdActivity.this);

    }

    public void backToUp() {
        // finish is posted to the main looper with a 100 ms delay rather than called inside the ad
        // callback, so it runs on the UI thread whichever thread delivered the event.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }
}
