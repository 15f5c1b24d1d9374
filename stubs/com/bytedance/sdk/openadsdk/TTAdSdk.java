/*
 * Stand-in for the ad SDK's entry point; no ad service is reached. start succeeds once init was
 * given a non-empty app id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static final int ERROR_NO_APP_ID = 4000;

    private static TTAdConfig sConfig;
    private static boolean sReady;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        sReady = false;
    }

    public static void start(Callback callback) {
        if (sConfig == null || sConfig.appId == null || sConfig.appId.isEmpty()) {
            callback.fail(ERROR_NO_APP_ID, "no app id: call init with one first");
            return;
        }
        sReady = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
