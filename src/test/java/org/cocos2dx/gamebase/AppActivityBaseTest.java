/*
 * Robolectric tests of AppActivityBase's static bridge: each test builds and resumes a fresh
 * activity, calls static methods that act on that activity without being passed it, and reads the
 * effects back from Robolectric shadows. Calls into Lua are read as messages logged under the tag
 * Cocos2dxLuaJavaBridge. The web overlay is read as the children of the LinearLayout that sits
 * second in the content view. Static state outlives an activity, so tests reset the cached IP
 * address, and tearDown removes any web view still shown.
 */
package org.cocos2dx.gamebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityBaseTest {
    private ActivityController<AppActivityBase> controller;
    private AppActivityBase activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so each test begins with it
        // in front.
        controller = Robolectric.buildActivity(AppActivityBase.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // A test that destroyed the activity itself is skipped here, so pause, stop and destroy
        // run only once per activity.
        if (!activity.isDestroyed()) {
            // A web view still shown at the pause would come back in the next test's activity.
            AppActivityBase.removeWebView();
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Robolectric's main looper holds posted tasks and broadcast deliveries until idled, so
        // this runs them before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> luaCalls() {
        // Calls are kept in log order, and tests read them by index, so every earlier call counts
        // toward a position.
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private LinearLayout webLayout() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 1 of the content view is the overlay LinearLayout checked in the first test; web
        // views are added to and removed from it.
        return (LinearLayout) content.getChildAt(1);
    }

    private void battery(int level, int scale, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status);
        // A scale of zero or less leaves both level and scale out of the intent, giving a reading
        // with a status but no level.
        if (scale > 0) {
            intent.putExtra("level", level).putExtra("scale", scale);
        }
        activity.sendBroadcast(intent);
        idle();
    }

    @Test
    public void startsFullScreenWithOverlayAndHandsLifecycleToPlugins() {
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with these three flags lets the check pass whatever other system UI flags are
        // also set.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        assertEquals(hidden, ui & hidden);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof LinearLayout);

        final List<String> calls = new ArrayList<String>();
        // The listener is added after setup, so the create-time start and resume are not recorded;
        // it returns false, so it does not claim the result.
        PluginWrapper.addListener(new PluginListener() {
            public void onStart(Intent intent) { calls.add("start"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onNewIntent(Intent intent) { calls.add("newIntent"); }
            public void onDestroy() { calls.add("destroy"); }
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode);
                return false;
            }
        });
        activity.onActivityResult(5, 0, null);
        // The expected list has no restart entry because the listener has no such method; the
        // start comes from onStart. The activity ends destroyed, so tearDown skips it.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertEquals("[result 5, pause, stop, start, resume, newIntent, pause, stop, destroy]",
                calls.toString());
    }

    @Test
    public void batteryReachesTheRegisteredLuaFunction() {
        // Registering before any battery broadcast has arrived sends nothing to Lua.
        AppActivityBase.registerBatteryListener(7);
        idle();
        assertTrue(luaCalls().isEmpty());
        // 45 on a scale of 50 is reported as level 90, that is 45 * 100 / 50, and CHARGING as
        // status 2.
        battery(45, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("[lua function 7: {\"level\":90, \"status\":2}]", luaCalls().toString());

        // A second registration sends the last reading at once to function 9, which lands at index
        // 1.
        AppActivityBase.registerBatteryListener(9);
        idle();
        assertEquals("lua function 9: {\"level\":90, \"status\":2}", luaCalls().get(1));
    }

    @Test
    public void batteryStatusMappingAndReadingWithoutLevel() {
        AppActivityBase.registerBatteryListener(3);
        // Each row pairs a BatteryManager status with the status Lua gets: DISCHARGING and
        // NOT_CHARGING both give 1; UNKNOWN and the unlisted 42 both give 0.
        int[][] statusToLua = {
                {BatteryManager.BATTERY_STATUS_UNKNOWN, 0},
                {BatteryManager.BATTERY_STATUS_CHARGING, 2},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 1},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 1},
                {BatteryManager.BATTERY_STATUS_FULL, 3},
                {42, 0}};
        for (int[] pair : statusToLua) {
            // Level 1 of scale 4 gives 25 in every row, so only the status varies.
            battery(1, 4, pair[0]);
            assertEquals("lua function 3: {\"level\":25, \"status\":" + pair[1] + "}",
                    luaCalls().get(luaCalls().size() - 1));
        }
        // Without level and scale the message still says 25, the level kept from the previous
        // reading, while the status follows the new FULL.
        battery(0, 0, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("lua function 3: {\"level\":25, \"status\":3}", luaCalls().get(luaCalls().size() - 1));
    }

    @Test
    public void deviceAndAppFacts() {
        assertEquals(Build.MODEL, AppActivityBase.getDeviceName());
        assertEquals(Build.VERSION.RELEASE, AppActivityBase.getSystemVersion());
        // This matches the SDK level that Robolectric runs these tests at.
        assertEquals(35, AppActivityBase.getAndroidSdkVersion());
        assertEquals(1, AppActivityBase.getAppVersion());
        assertEquals("TAP", AppActivityBase.getMetaDataValue("CHANNEL"));
        // A key absent from the manifest's meta-data gives an empty string, not null.
        assertEquals("", AppActivityBase.getMetaDataValue("NO_SUCH_KEY"));
        assertEquals(EPlatform.UNKONW, AppActivityBase.getPlatformId());
        assertEquals(EPlatform.UNKONW, AppActivityBase.getSubPlatformId());
    }

    @Test
    public void networkAddressAndConnection() throws Exception {
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.10.20.30"));
        shadowOf(wifi).setConnectionInfo(info);
        // The address is kept in this static field, so it is cleared first; the second read below
        // still gives the first address for that reason.
        AppActivityBase.hostIPAdress = null;
        assertEquals("127.10.20.30", AppActivityBase.getLocalIpAddress());
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        assertEquals("127.10.20.30", AppActivityBase.getLocalIpAddress());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // An active connected Wi-Fi network counts as connected; no active network counts as not
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppActivityBase.isNetworkConnected());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppActivityBase.isNetworkConnected());
    }

    @Test
    public void availableSizeInMiB() {
        // ShadowStatFs uses 4096-byte blocks, so 262144 available blocks are 262144 * 4096 =
        // 1073741824 bytes, or 1024 MiB; the block count of 300000 plays no part.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 300000, 262144, 262144);
        assertEquals(1024, AppActivityBase.getAvailableSize());
    }

    @Test
    public void vibrateAndKeepScreenOn() {
        AppActivityBase.startVibrate(250);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());

        // Both directions are checked, since the activity already sets FLAG_KEEP_SCREEN_ON at
        // start.
        AppActivityBase.keepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppActivityBase.keepScreenOn(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void webOverlay() {
        // The four numbers become the web view's left margin, top margin, width and height in the
        // overlay.
        AppActivityBase.displayWebView("https://a.test/", 10, 20, 300, 200);
        WebView web = (WebView) webLayout().getChildAt(0);
        assertTrue(web instanceof NewWebView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 300, 200},
                new int[]{params.leftMargin, params.topMargin, params.width, params.height});
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://a.test/", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // updateURL loads into the view already shown; the two history entries give goBack and
        // goForward pages to move between.
        AppActivityBase.updateURL("https://b.test/");
        shadow.pushEntryToHistory("https://a.test/");
        shadow.pushEntryToHistory("https://b.test/");
        AppActivityBase.webGoBack();
        AppActivityBase.webGoForward();
        AppActivityBase.reload();
        AppActivityBase.loadWebData("<p>hi</p>");
        // Loading HTML data leaves the last loaded URL as the one from updateURL.
        assertEquals("https://b.test/", shadow.getLastLoadedUrl());
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("<p>hi</p>", shadow.getLastLoadData().data);

        // Pausing takes the web view out of the overlay; resuming shows one again with the same
        // URL and top margin.
        controller.pause();
        assertEquals(0, webLayout().getChildCount());
        controller.resume();
        WebView back = (WebView) webLayout().getChildAt(0);
        assertEquals("https://b.test/", shadowOf(back).getLastLoadedUrl());
        assertEquals(20, ((LinearLayout.LayoutParams) back.getLayoutParams()).topMargin);

        AppActivityBase.removeWebView();
        assertEquals(0, webLayout().getChildCount());
        // After removeWebView these calls reach no shown view: the removed one keeps its URL and
        // records no reload.
        AppActivityBase.updateURL("https://c.test/");
        AppActivityBase.reload();
        assertEquals("https://b.test/", shadowOf(back).getLastLoadedUrl());
        assertEquals(0, shadowOf(back).getReloadInvocations());
    }

    @Test
    public void webViewClientAndBackKey() {
        AppActivityBase.displayWebView("https://a.test/", 0, 0, 10, 10);
        WebView web = (WebView) webLayout().getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A plain http URL is overridden and so not loaded, while https loads; an SSL error is
        // cancelled, not proceeded.
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://a.test/")));
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://a.test/")));
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(web, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());

        // NewWebView consumes the back key and leaves other keys, such as Enter, unhandled.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    /**
     * Every method of the proxy returns the parsed Uri, so only getUrl gives a fitting answer.
     */
    private static WebResourceRequest request(final String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void permissions() {
        String[] critical = AppActivityBase.CRITICAL_PERMISSION_ARRAY;
        // Nothing is granted at first; granting the first two critical permissions is then enough
        // for checkPermission.
        assertFalse(AppActivityBase.checkPermission());
        assertFalse(AppActivityBase.checkSinglePermission(Manifest.permission.VIBRATE));
        shadowOf(activity.getApplication()).grantPermissions(critical[0], critical[1], Manifest.permission.VIBRATE);
        assertTrue(AppActivityBase.checkPermission());
        assertTrue(AppActivityBase.checkSinglePermission(Manifest.permission.VIBRATE));

        ShadowActivity shadow = shadowOf(activity);
        // Each request is recorded by the shadow activity, and the checks read only the latest
        // one, including its request code.
        AppActivityBase.reqPermission();
        assertArrayEquals(critical, shadow.getLastRequestedPermission().requestedPermissions);
        AppActivityBase.requestSinglePermission(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        AppActivityBase.reqPermission2();
        assertArrayEquals(critical, shadow.getLastRequestedPermission().requestedPermissions);
        AppActivityBase.requestSinglePermission2(Manifest.permission.INTERNET);
        assertArrayEquals(new String[]{Manifest.permission.INTERNET}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(10, shadow.getLastRequestedPermission().requestCode);

        assertFalse(AppActivityBase.checkShouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        // The rationale answer comes from the package manager shadow and is false until set for
        // that permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(AppActivityBase.checkShouldShowRequestPermissionRationale(Manifest.permission.CAMERA));

        // This checks manifest declarations, not grants: REQUEST_INSTALL_PACKAGES is declared and
        // CAMERA is not.
        assertTrue(AppActivityBase.checkManifestPremission(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        assertFalse(AppActivityBase.checkManifestPremission(Manifest.permission.CAMERA));
    }

    @Test
    public void orientation() {
        // Game codes map to Android orientations: 1 to LANDSCAPE (0), 2 to PORTRAIT (1), 3 to
        // SENSOR (4).
        AppActivityBase.setOrientation(1);
        assertEquals(0, activity.getRequestedOrientation());
        AppActivityBase.setOrientation(2);
        assertEquals(1, activity.getRequestedOrientation());
        AppActivityBase.setOrientation(3);
        assertEquals(4, activity.getRequestedOrientation());
    }

    @Test
    public void missingImageSendsNothing() {
        // A path with no file behind it sends no broadcast.
        AppActivityBase.saveImageToGallery("/no/such/image.png");
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void restartStartsTheLauncherWithClearTop() {
        AppActivityBase.restartApplication();
        // Exactly one activity is started, AppActivityBase itself with FLAG_ACTIVITY_CLEAR_TOP, as
        // the null second read shows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivityBase.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
