/*
 * Robolectric tests of PluginGroMore against the ad SDK classes in this project, where TTAdSdk
 * starts only with a non-empty app id and TTAdNative serves every ad at once at eCPM 150. What
 * reaches the scripts is read as the messages logged under the tag UserWrapper, each giving the
 * plugin, the code and the text. The codes seen are 8009 and 8010 for start, 8001 for a load and
 * 8000 for a failed one. A show gives 8002 with the eCPM, then 8005, 8007 and 8004.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.gamebase.AppActivityBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginGroMoreTest {
    private ActivityController<AppActivityBase> controller;
    private AppActivityBase activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivityBase.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> scripts() {
        // The looper is idled first, so posted results are logged before the read.
        idle();
        List<String> results = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserWrapper")) {
            results.add(item.msg);
        }
        return results;
    }

    /**
     * An empty appId makes the start fail, which shows as 8010.
     */
    private PluginGroMore started(String appId) {
        PluginGroMore plugin = new PluginGroMore(activity);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("appId", appId);
        plugin.initSdk(info);
        plugin.start();
        idle();
        return plugin;
    }

    private PluginGroMore loaded() throws Exception {
        PluginGroMore plugin = started("5001");
        plugin.loadRewardVideoAd(new JSONObject().put("adCode", "901"));
        idle();
        return plugin;
    }

    @Test
    public void creationListensAndAsksForUnknownSources() {
        PluginGroMore plugin = new PluginGroMore(activity);
        assertSame(plugin, AdUtil.getInstance().getAdapter());
        // Request code 8888 is claimed by the plugin's listener, so PluginWrapper reports the
        // result as handled.
        assertTrue(PluginWrapper.onActivityResult(8888, Activity.RESULT_OK, null));
        // Because installs are not yet allowed, creation has opened the unknown app sources
        // settings for this package under that same code 8888.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.intent.getDataString());
        assertEquals(8888, asked.requestCode);

        // Once the package manager allows installs, a new plugin asks for nothing.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        new PluginGroMore(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void startReportsInitSuccessOrFail() {
        started("5001");
        // Each started() adds one start result, so the failing start lands at index 1.
        assertEquals("[PluginGroMore 8009: initSucess]", scripts().toString());
        started("");
        assertEquals("PluginGroMore 8010: initFail", scripts().get(1));
    }

    @Test
    public void loadReportsServedOrFailedAd() throws Exception {
        PluginGroMore plugin = loaded();
        assertEquals("PluginGroMore 8001: onRewardVideoAdLoad", scripts().get(1));
        // An empty adCode fails with 4002 from TTAdNative; a JSON with no adCode at all sends
        // nothing, so the count stays at 3.
        plugin.loadRewardVideoAd(new JSONObject().put("adCode", ""));
        assertEquals("PluginGroMore 8000: {\"code\":4002,\"msg\":\"the slot has no code id\"}", scripts().get(2));
        plugin.loadRewardVideoAd(new JSONObject());
        assertEquals(3, scripts().size());
    }

    @Test
    public void showPlaysTheAdThroughAndDestroyAdClearsIt() throws Exception {
        PluginGroMore empty = new PluginGroMore(activity);
        assertFalse(empty.hasRewardVideoAd());
        // Reward info is "0" until an ad has been shown, and then it is the shown ad's eCPM.
        assertEquals("0", empty.getRewardInfo());
        // Showing with no loaded ad sends nothing.
        empty.showRewardVideoAd();
        assertTrue(scripts().isEmpty());

        PluginGroMore plugin = loaded();
        assertTrue(plugin.hasRewardVideoAd());
        assertEquals("0", plugin.getRewardInfo());
        plugin.showRewardVideoAd();
        // One show sends its four results in this fixed order after the start and load results.
        assertEquals("[PluginGroMore 8009: initSucess, PluginGroMore 8001: onRewardVideoAdLoad, "
                + "PluginGroMore 8002: {\"ecpm\":\"150\"}, PluginGroMore 8005: onVideoComplete, "
                + "PluginGroMore 8007: onRewardArrived, PluginGroMore 8004: onAdClose]", scripts().toString());
        assertEquals("150", plugin.getRewardInfo());

        plugin.destroyAd();
        idle();
        assertFalse(plugin.hasRewardVideoAd());
        // destroyAd also clears the ad kept by AdUtil.
        assertNull(AdUtil.getInstance().getTTRewardVideoAd());
    }

    @Test
    public void sdkPrintfLogsAtErrorLevel() throws Exception {
        new PluginGroMore(activity).sdkPrintf(new JSONObject().put("msg", "hello"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("PluginGroMore").get(0);
        // sdkPrintf logs the msg field under the tag PluginGroMore at ERROR level.
        assertEquals(Log.ERROR, item.type);
        assertEquals("hello", item.msg);
    }

    @Test
    public void adActivityShowsTheLoadedAdAndFinishesAfterClose() throws Exception {
        loaded();
        // Setting up PluginAdActivity shows the ad already loaded; its messages carry empty text,
        // unlike a show through showRewardVideoAd.
        ActivityController<PluginAdActivity> ad = Robolectric.buildActivity(PluginAdActivity.class, new Intent()).setup();
        assertEquals("[PluginGroMore 8009: initSucess, PluginGroMore 8001: onRewardVideoAdLoad, "
                + "PluginGroMore 8002: , PluginGroMore 8005: , PluginGroMore 8007: , PluginGroMore 8004: ]",
                scripts().toString());
        // The ad's own screen ends and this activity starts again before the delayed finish.
        ad.pause().stop().restart().resume();
        // Coming back to the front sends nothing more: the count stays at 6.
        assertEquals(6, scripts().size());
        // The activity finishes itself only after a delay, within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void activityDestroyReleasesLoadedAds() throws Exception {
        PluginGroMore plugin = loaded();
        plugin.showRewardVideoAd();
        idle();
        assertEquals("150", plugin.getRewardInfo());
        // Destroying the host activity releases the loaded ads, so reward info falls back to "0".
        controller.pause().stop().destroy();
        assertEquals("0", plugin.getRewardInfo());
    }
}
