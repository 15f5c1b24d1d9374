/*
 * Connects the TTAdSdk ad library to the game's plugin layer for reward video ads. The game calls
 * initSdk with appId, appName and debug, then start. loadRewardVideoAd requests an ad for an
 * adCode, and the load listener stores the result here, in AdUtil and in a list. showRewardVideoAd
 * then plays the stored ad over the game activity. Results go back through
 * UserWrapper.onActionResult as numeric codes: 8000 for a load failure, 8001 for a load success
 * and 8002 to 8008 for playback events, each with a JSON or plain-text payload. Most entry points
 * post their work with PluginWrapper.runOnGLThread.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.plugin.extend.PluginUserBase;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginGroMore extends PluginUserBase implements PluginListener {
    private String TAG = "PluginGroMore";

    /**
     * These fields are static so the static buildConfig can read them. Values carry across
     * instances, and once mIsDebug is true, initSdk never resets it.
     */
    public static boolean mIsDebug;
    public static String mAppId;
    public static String mAppName;
    /**
     * Holds the adCode from the latest loadRewardVideoAd call.
     */
    public String mMediaId;

    /**
     * Holds the most recently loaded ad. It is null until a load succeeds and after destroyAd.
     * showRewardVideoAd, hasRewardVideoAd and getRewardInfo read it.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private int REQUEST_CODE_INSTALL_PERMISSION = 8888;

    /**
     * The constructor registers with PluginWrapper for activity callbacks and becomes the adapter
     * PluginAdActivity reports to. On Android 8.0 and later it may open the install-permission
     * settings screen right away.
     */
    public PluginGroMore(Context context) {
        super(context);
        TAG = "PluginGroMore";
        PluginWrapper.addListener(this);

        AdUtil.getInstance().setAdapter(this);
        checkInstallPermission();
    }

    @Override
    public void initSdk(final Hashtable<String, String> info) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A missing key leaves the earlier static value in place.
                if (info.containsKey("appId")) {
                    mAppId = info.get("appId");
                }

                if (info.containsKey("appName")) {
                    mAppName = info.get("appName");
                }

                // Debug is enabled only when the value is exactly "1"; "true" or "0" leave it as
                // it was.
                if (info.containsKey("debug") && info.get("debug").equals("1")) {
                    mIsDebug = true;
                }

                // buildConfig reads the static fields assigned just above, so they must be set
                // before this line runs.
                TTAdSdk.init(mContext, buildConfig(mContext));
            }
        });
    }

    public void start() {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The outcome is reported only through initSucess or initFail; start itself
                // returns nothing.
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                        initSucess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                        initFail();
                    }
                });
            }
        });

    }

    /**
     * Every loaded ad is appended and kept until onDestroy, even after it has been shown or
     * destroyAd has cleared the current one.
     */
    private List<TTRewardVideoAd> mList = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Destroys each ad's mediation manager and skips ads that have none. The list is then
        // emptied, so a second call does nothing.
        for (TTRewardVideoAd rewardVideoAd : mList) {
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                rewardVideoAd.getMediationManager().destroy();
            }
        }
        mList.clear();
    }

    //穿山甲SDK配置项
    private static TTAdConfig buildConfig(Context context) {
        // Only appId, appName and debug come from initSdk; multi-process support is always off and
        // mediation always on.
        return new TTAdConfig.Builder()
                .appId(mAppId)
                .appName(mAppName)
                .debug(mIsDebug)
                .supportMultiProcess(false)
                .allowShowNotify(true)
                .useMediation(true)
                .build();
    }

    public void loadRewardVideoAd(final JSONObject param) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString throws JSONException when adCode is missing. The catch below only
                    // logs it, so the game receives no result code for that request.
                    mMediaId = param.getString("adCode");

                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(mMediaId)
                            .setOrientation(1)
                            .build();

                    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
                    // A new load listener is built for each request and replaces the previous one
                    // in mRewardVideoListener.
                    initListeners();
                    adNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    public void showRewardVideoAd() {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // With no loaded ad, the call only logs and sends no result code.
                if (mTTRewardVideoAd == null) {
                    Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
                    return;
                }

                // A final local is captured so the callbacks query the ad that was shown, even if
                // a later load replaces mTTRewardVideoAd.
                final TTRewardVideoAd shownAd = mTTRewardVideoAd;

                //设置广告的下载监听器
                bindDownloadListener(mTTRewardVideoAd);
                shownAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "reward show");
                        // ecpm stays null when there is no mediation manager or no show-ecpm info.
                        // JSONObject.put with a null value removes the key, so the payload is then
                        // "{}". Otherwise the value becomes a JSON string, as in {"ecpm":"150"}.
                        String ecpmString = null;
                        MediationBaseManager manager = shownAd.getMediationManager();
                        if (manager != null) {
                            MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
                            if (bestEcpm != null) {
                                ecpmString = String.valueOf(bestEcpm.getEcpm());
                            }
                        }

                        // 转 json string (lua支持 string)
                        JSONObject json = new JSONObject();
                        try {
                            json.put("ecpm", ecpmString);
                            UserWrapper.onActionResult(mAdapter, 8002, json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UserWrapper.onActionResult(mAdapter, 8002, "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "reward click");
                        // Apart from 8002, the playback events send their callback name as plain
                        // text, not JSON.
                        UserWrapper.onActionResult(mAdapter, 8003, "onAdVideoBarClick");
                    }


                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "reward close");
                        UserWrapper.onActionResult(mAdapter, 8004, "onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "reward onVideoComplete");
                        UserWrapper.onActionResult(mAdapter, 8005, "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "reward onVideoError");
                        UserWrapper.onActionResult(mAdapter, 8006, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        Log.i(TAG, "reward onRewardArrived");
                        UserWrapper.onActionResult(mAdapter, 8007, "onRewardArrived");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "reward onSkippedVideo");
                        UserWrapper.onActionResult(mAdapter, 8008, "onSkippedVideo");
                    }
                });

                // After showing, the ad stays in mTTRewardVideoAd and AdUtil, so hasRewardVideoAd
                // still returns true. Only destroyAd or the next successful load replaces it.
                shownAd.showRewardVideoAd(mActivity);
            }
        });
    }

    private void bindDownloadListener(final TTRewardVideoAd ad) {
        // Every download callback is empty, so no download state reaches the game.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    public void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "reward load fail: " + "errCode: " + code + ", errMsg: " + message);
                JSONObject json = new JSONObject();
                try {
                    // The failure payload is JSON: code 5 with message "x" gives
                    // {"code":5,"msg":"x"}. A null message drops the msg key.
                    json.put("code", code);
                    json.put("msg", message);
                    UserWrapper.onActionResult(mAdapter, 8000, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    UserWrapper.onActionResult(mAdapter, 8000, "onError");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward load success");
                // Kept here, in AdUtil for PluginAdActivity, and in mList for onDestroy to release.
                mTTRewardVideoAd = ttRewardVideoAd;
                AdUtil.getInstance().setTTRewardVideoAd(ttRewardVideoAd);
                mList.add(ttRewardVideoAd);
                UserWrapper.onActionResult(mAdapter, 8001, "onRewardVideoAdLoad");
            }

            // Both cached callbacks only log; the game learns that an ad is ready only from 8001
            // at load time.
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i(TAG, "reward cached success 2");
            }
        };
    }

    /**
     * Drops both references to the current ad without destroying it. The object stays in mList
     * until onDestroy releases it.
     */
    public void destroyAd() {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mTTRewardVideoAd = null;
                AdUtil.getInstance().setTTRewardVideoAd(null);
            }
        });
    }

    public boolean hasRewardVideoAd() {
        // Unlike the other entry points, this check is not posted through runOnGLThread; it reads
        // the field at once.
        return mTTRewardVideoAd != null;
    }

    public String getRewardInfo() {
        // Returns "0" when there is no ad, no mediation manager or no show-ecpm info. Otherwise it
        // returns the ecpm as text, the same value onAdShow sends.
        if (mTTRewardVideoAd != null) {
            MediationBaseManager manager = mTTRewardVideoAd.getMediationManager();
            if (manager != null) {
                MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
                if (bestEcpm != null) {

                    return String.valueOf(bestEcpm.getEcpm());
                }
            }
        }
        return "0";
    }

    public void sdkPrintf(JSONObject param) {
        try {
            // When the msg key is missing, getString throws and the exception text is logged
            // instead.
            String msg = param.getString("msg");
            Log.e(TAG, msg);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public boolean checkInstallPermission() {
        // Below Android 8.0 no check is made, and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            //先获取是否有安装未知来源应用的权限
            if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                // Opens the settings screen and returns false at once. The user's choice is never
                // re-checked, because onActivityResult ignores every result.
                requestInstallPermission();
                return false;
            }
        return true;
    }

    public void requestInstallPermission() {
        // The package: URI makes the settings screen open on this app's own entry.
        Uri packageURI = Uri.fromParts("package", mActivity.getPackageName(), null);
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // The action exists only from Android 8.0 on, so callers must check the version first, as
        // checkInstallPermission does.
        mActivity.startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for every request code, including REQUEST_CODE_INSTALL_PERMISSION, and does
        // nothing with the result.
        return true;
    }

    /**
     * The remaining lifecycle hooks are empty; among them, only onDestroy does any work.
     */
    @Override
    public void onStart(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {
    }
}
