/*
 * Base Cocos2d-x activity whose static methods let script code reach Android services through the
 * single `instance` assigned in onCreate, so every static helper that touches `instance` needs
 * onCreate to have run first. Lifecycle and activity-result events are forwarded to PluginWrapper.
 * A repeating handler task keeps the system bars hidden. Battery broadcasts are turned into a
 * small JSON string and pushed to a registered Lua function on the GL thread. At most one overlay
 * WebView lives in a full-screen LinearLayout, and its URL and rectangle are saved on pause so
 * onResume can rebuild it.
 */
package org.cocos2dx.gamebase;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.plugin.PluginWrapper;

public class AppActivityBase extends Cocos2dxActivity {
    /**
     * Returned as-is by getPlatformId and getSubPlatformId; both stay at the int default of 0
     * until something assigns them.
     */
    protected static int platformId;
    protected static int subPlatformId;
    protected static AppActivityBase instance;
    protected static String hostIPAdress;
    static int appVersionCode;
    private static WebView _webView;
    private static LinearLayout _webLayout;
    /**
     * Set in onPause when a WebView existed, and read in onResume to decide whether to recreate
     * it.
     */
    private static boolean _bWebShownBeforePause;

    private View mContentView;
    private Handler mTimerHandler = null;
    private Runnable mTimerRunnable = null;
    /**
     * Time at which the system bars were first seen visible; 0 means they were hidden at the last
     * check.
     */
    private long mStartShowTime = 0;

    /**
     * Position and size in pixels of the last WebView, kept with _webViewUrl so onResume can
     * rebuild it.
     */
    private static int _webViewX;
    private static int _webViewY;
    private static int _webViewW;
    private static int _webViewH;
    private static String _webViewUrl;

    private BroadcastReceiver batteryLevelRcvr = null;
    private IntentFilter batteryLevelFilter = null;
    private int mBatteryLevel = 0;
    private int mBatteryStatus = 0;
    /**
     * Lua function handle that receives battery updates; 0 means no listener is registered.
     */
    private int mBatteryListener = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mContentView = getWindow().getDecorView();
        hideSystemUI();
        initTimer();
        monitorBatteryState();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImagePicker.getInstance().init(this);
        // Full-screen overlay placed above the GL view; displayWebView adds the WebView here.
        _webLayout = new LinearLayout(this);
        instance.addContentView(_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// From Android P, lets the window draw into the display cutout area along the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
		    WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		getWindow().setAttributes(lp);
		        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // The plugin layer is set up here because it needs the GL surface view.
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginWrapper.onDestroy();
        // Null only if monitorBatteryState never ran; otherwise the receiver registered in
        // onCreate is released.
        if (batteryLevelRcvr != null) {
            unregisterReceiver(batteryLevelRcvr);
        }
    }

    private void monitorBatteryState () {
        batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                // Turns the raw reading into a percentage, e.g. level 45 on scale 50 gives 90; an
                // invalid reading keeps the previous value.
                if (rawlevel >= 0 && scale > 0) {
                    mBatteryLevel = (rawlevel * 100) / scale;
                }
                // Status codes sent to Lua: 0 unknown, 1 discharging or not charging, 2 charging,
                // 3 full.
                if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    mBatteryStatus = 0; 
                } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    mBatteryStatus = 2;
                } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                    mBatteryStatus = 1;
                } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    mBatteryStatus = 1;
                } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                    mBatteryStatus = 3;
                } else {
                    mBatteryStatus = 0;
                }
                // Produces text such as {"level":90, "status":2}, which registerBatteryListener
                // builds in the same format.
                final String strInfo = "{" +
                    "\"level\":" + mBatteryLevel + ", " +
                    "\"status\":" + mBatteryStatus +
                    "}";
                if (mBatteryListener != 0) {
                    // The receiver runs on the main thread, so the Lua call is posted to the GL
                    // thread.
                    AppActivityBase.this.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mBatteryListener, strInfo);
                        }
                    });
                }
            }
        };
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current state right
        // away and fills mBatteryLevel.
        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }

    public static String getHostIpAddress() {
        // Reads the Wi-Fi address only; the int holds the lowest octet in its lowest byte.
        WifiManager wifiManager = (WifiManager) instance.getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        int part_1 = (ipAddress) & 0x000000FF;
        int part_2 = (ipAddress >>> 8) & 0x000000FF;
        int part_3 = (ipAddress >>> 8 >>> 8) & 0x000000FF;
        int part_4 = (ipAddress >>> 8 >>> 8 >>> 8) & 0x000000FF;
        return part_1 + "." + part_2 + "." + part_3 + "." + part_4 + "";
    }

    public static int getAppVersionCode()
    {
        // Stays 0 when the package lookup fails, which makes getAppVersion try again on its next
        // call.
        int versionCode = 0;
        
        PackageManager packageManager = instance.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(instance.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionCode;
    }

    private void initTimer()
    {
        /// check if version >= android 4.4, it needs to hide navigation bar regularly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        this.mTimerHandler = new Handler();
        this.mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs every second. Once either bar flag is cleared, the first tick records the
                // time, and a later tick more than 3000 ms after that hides the bars again, so
                // visible bars are hidden roughly four seconds later.
                if (mContentView != null) {
                    int uiStatus = mContentView.getSystemUiVisibility();
                    if ((uiStatus & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0 && (uiStatus & View.SYSTEM_UI_FLAG_FULLSCREEN) > 0) {
                        mStartShowTime = 0;
                    } else {
                        if (mStartShowTime <= 0) {
                            mStartShowTime = System.currentTimeMillis();
                        } else {
                            long now = System.currentTimeMillis();
                            if (now - mStartShowTime > 3000) {
                                hideSystemUI();
                                mStartShowTime = 0;
                            }
                        }
                    }
                }
                mTimerHandler.postDelayed(this, 1000);
            }
        };
        // The first check runs 5 seconds after creation; onResume posts it again and onPause
        // removes it.
        this.mTimerHandler.postDelayed(this.mTimerRunnable, 5000);
    }

    @Override
    protected void onResume(){
        super.onResume();
        PluginWrapper.onResume();
        if (this.mTimerHandler != null && this.mTimerRunnable != null) {
            // Resets the timer so time spent paused is not counted toward the 3000 ms threshold.
            this.mStartShowTime = 0;
            this.mTimerHandler.postDelayed(this.mTimerRunnable, 1000);
        }

        // Rebuilds the WebView only if one was open at pause, none exists now, and a URL and a
        // positive size were recorded.
        if ( _bWebShownBeforePause && null == _webView && !"".equals( _webViewUrl) && _webViewW>0 && _webViewH>0 )
            displayWebView(_webViewUrl,_webViewX, _webViewY, _webViewW, _webViewH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginWrapper.onPause();
        if (this.mTimerHandler != null && this.mTimerRunnable != null) {
            this.mTimerHandler.removeCallbacks(this.mTimerRunnable);
        }
        _bWebShownBeforePause = false;
        // Stores the current page URL, which may differ from the one first loaded, before the view
        // is destroyed.
        if ( null != _webView) {
            _bWebShownBeforePause = true;
            _webViewUrl =_webView.getUrl();
        }
        // onPause runs on the UI thread, so runOnUiThread inside removeWebView performs the
        // removal immediately.
        removeWebView();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PluginWrapper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PluginWrapper gets the first chance to handle the result; ImagePicker receives it in
        // every case.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            hideSystemUI();
         }
    }

    public void onStart() {
        super.onStart();
        PluginWrapper.onStart(getIntent());
    }

    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        PluginWrapper.onNewIntent(intent);
    }

    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // IMMERSIVE keeps the bars hidden while the user interacts; an edge swipe shows them
            // until the timer hides them again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }


    public static void startVibrate(final int milliseconds)
    {
        // Duration is in milliseconds; the vibrator is reached from the UI thread.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Vibrator vibrator = (Vibrator) instance.getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(milliseconds);
            }
        });
    }


    ///// to support lua
    public static String getDeviceName()
    {
        return Build.MODEL;
    }
    public static String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Adds or clears the keep-screen-on flag that onCreate sets.
     */
    private void keepWakeUp(boolean on)
    {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void keepScreenOn(final boolean on)
    {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.keepWakeUp(on);
            }
        });
    }

    public static String getLocalIpAddress()
    {
        // Cached after the first lookup, so later network changes are not reflected.
        if (hostIPAdress == null) {
            hostIPAdress = getHostIpAddress();
        }
        return hostIPAdress;
    }

    public static int getAppVersion()
    {
        // 0 means not yet looked up, or the last lookup failed.
        if (appVersionCode == 0) {
            appVersionCode = getAppVersionCode();
        }
        return appVersionCode;
    }

    public static void registerBatteryListener(int listener)
    {
        instance.mBatteryListener = listener;
        // When a battery reading already exists (level above 0), the new listener gets the current
        // values at once instead of waiting for the next broadcast.
        if (listener != 0 && instance.mBatteryLevel > 0) {
            final String strInfo = "{" +
                "\"level\":" + instance.mBatteryLevel + ", " +
                "\"status\":" + instance.mBatteryStatus +
                "}";
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                     Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, strInfo);
                }
            });
        }
    }

    public static void saveImageToGallery(String fullPath) {
        File to = new File(fullPath);
        if (!to.exists()) {
          return;
        }
        //把文件插入到系统图库
        try {
            // Copies the image into the MediaStore; a FileNotFoundException is ignored and the
            // broadcast below is still sent.
            MediaStore.Images.Media.insertImage(instance.getContentResolver(), to.getAbsolutePath(), to.getName(), null);
        } catch (FileNotFoundException e) {
        }
        //保存图片后发送广播通知更新数据库
        instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath)));
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected_() {

        // Returns true only when there is an active network and it reports itself available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    public static boolean isNetworkConnected()
    {
      return instance.isNetworkConnected_();
    }

    public static int getPlatformId()
    {
        return AppActivityBase.platformId;
    }
    public static int getSubPlatformId()
    {
        return AppActivityBase.subPlatformId;
    }

    /**
     * Example: a metadata entry holding an integer 123 returns "123"; a missing key, missing
     * metadata, or a failed lookup returns "".
     */
    public static String getMetaDataValue(String key)
    {
        Object value = null;
        PackageManager packageManager = instance.getPackageManager();
        ApplicationInfo applicationInfo;
    
        try {
            applicationInfo = packageManager.getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(key);
                }
            }
    
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        if (value != null) {
            return value.toString();
        }
        return "";
    }

    public static  void    displayWebView(final String url,final int x, final int y,final int width, final int height)
    {
        // Every WebView change is made on the UI thread, so these static methods can be called
        // from the GL thread.
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each call replaces the previous view with a new one. The rectangle and URL are
                // stored below so onResume can rebuild it.
                if (null != _webView) {
                    _webLayout.removeView(_webView);
                    _webView.destroy();
                }
                _webView = new NewWebView(instance);

                _webLayout.addView(_webView);

                // The cast holds because addView into a LinearLayout gives the child
                // LinearLayout.LayoutParams; the margins place it at x,y inside the overlay.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)_webView.getLayoutParams();
                params.leftMargin = x;
                params.topMargin  = y;
                params.width = width;
                params.height = height;

                _webView.setLayoutParams(params);
                _webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

                // Loads without the cache and clears cache and history, so each new view starts
                // empty.
                _webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                _webView.getSettings().setAppCacheEnabled(false);
                _webView.getSettings().setJavaScriptEnabled(true);
                _webView.getSettings().setDomStorageEnabled(true);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                _webView.getSettings().setJavaScriptEnabled(true); // 设置使用够执行JS脚本
                _webView.getSettings().setUseWideViewPort(true);
                _webView.getSettings().setLoadWithOverviewMode(true);
                _webView.clearCache(true);
                _webView.clearHistory();
                _webViewX=x;_webViewY=y;_webViewW=width;_webViewH=height;_webViewUrl=url;

                // From Lollipop, HTTP resources are not loaded into HTTPS pages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    _webView.getSettings().setMixedContentMode( 
                        WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
        
                _webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            WebResourceRequest request) {
                        // Returning true stops navigation for any link with the http scheme; other
                        // schemes use the default handling.
                        if (request.getUrl().getScheme().equals("http")) {
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancels the load on any SSL error instead of proceeding.
                        handler.cancel();
                    }
                });
                _webView.loadUrl(url);
            }
        
        });
    }

    public static void updateURL( final String url) {

        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each of these calls does nothing when no WebView is currently shown.
                if (null != _webView) {
                    _webView.loadUrl(url);
                }

            }

        });
    }

    public static void reload() {

        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != _webView) {
                    _webView.reload();
                }

            }
        });
    }

    public static void  webGoForward( ) {
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != _webView) {
                    _webView.goForward();
                }

            }
        });
    }

    public static void  webGoBack( ) {
        instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != _webView) {
                    _webView.goBack();
                }

            }
        });
    }

    public static void    removeWebView ( ) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != _webView) {
                    _webLayout.removeView(_webView);
                    _webView.destroy();
                    // Clearing the reference lets displayWebView and onResume know that no view
                    // exists.
                    _webView = null;
                } else {
                    System.out.println("浏览器已经不被销毁");
                }

            }
        });
    }

    public static void    loadWebData( final String data) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != _webView) {
                    // Shows the given HTML string in place of the current page, decoded as UTF-8.
                    _webView.loadData(data, "text/html; charset=UTF-8", "UTF-8");
                    System.out.println("====load web data====");
                }
            }
        });
    }

    public static int    getAvailableSize() {
        long Rom = AppActivityBase.getAvailSpace(Environment.getDataDirectory().getAbsolutePath());
        // Converts bytes to whole MiB, e.g. 4096-byte blocks × 262144 free blocks = 1 GiB, which
        // returns 1024.
        return (int)(Rom / 1024 / 1024);
    }
    public static long    getAvailSpace(String path) {
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long availBlocks = sf.getAvailableBlocks();
        return blockSize * availBlocks;
    }

    /**
     * Checked as a group by checkPermission and requested together by reqPermission and
     * reqPermission2.
     */
    public final static String[] CRITICAL_PERMISSION_ARRAY = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };    /* 请求识别码 */
    /**
     * All permission requests in this class use this same request code.
     */
    public final static int REQUEST_CRITICAL_PERMISSIONS = 10;

    /**
     * Posts the request to the UI thread; reqPermission2 makes the same request on the calling
     * thread.
     */
    public static void      reqPermission() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(
                AppActivityBase.instance,
                AppActivityBase.CRITICAL_PERMISSION_ARRAY,
                AppActivityBase.REQUEST_CRITICAL_PERMISSIONS
                );
            }
        });
    }

    public static void      reqPermission2() {
        ActivityCompat.requestPermissions(
            instance,
            CRITICAL_PERMISSION_ARRAY,
            REQUEST_CRITICAL_PERMISSIONS
        );
    }

    public static boolean     checkPermission() {
        // Runtime permissions start at API 23 (M); below it, permissions declared in the manifest
        // are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false at the first permission that is not granted.
        for (int i = 0; i < CRITICAL_PERMISSION_ARRAY.length; i++) {
            int resultPermissionS = ContextCompat.checkSelfPermission( 
                instance, 
                CRITICAL_PERMISSION_ARRAY[i]);
            if (resultPermissionS != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public static int      getAndroidSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean 
    checkShouldShowRequestPermissionRationale(final String fPer)
    {
        // True when the user has denied this permission before without choosing not to be asked
        // again.
        return ActivityCompat.shouldShowRequestPermissionRationale( 
            instance,fPer); 
    }

    public static boolean    checkSinglePermission(final String fPer)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
            int resultPermissionS = ContextCompat.checkSelfPermission( 
                instance, 
                fPer);
            if (resultPermissionS != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;
    }

    public static void      requestSinglePermission(final String fPer)
    {
        // Posts a one-permission request to the UI thread; requestSinglePermission2 makes the same
        // request directly.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(
                    instance,
                    new String[]{fPer},
                    REQUEST_CRITICAL_PERMISSIONS
                );
            }
        });
    }

    public static void      requestSinglePermission2(final String fPer) {
        ActivityCompat.requestPermissions(
                instance,
                new String[]{fPer},
                REQUEST_CRITICAL_PERMISSIONS
        );
    }

    public static int    setOrientation(final int orientation)
    {
        // Caller's 1 maps to landscape and 2 maps to portrait. The return value is always 0.
        if ( orientation == 1) {
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 2) {
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 3) {
            // Value 3 sets USER and then SENSOR, so SENSOR is the requested orientation in the
            // end; any other value leaves orientation unchanged.
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        return 0;
    }

    public static boolean isCpuEmulator()
    {
        return SimulatorCheck.isCpuEmulator();
    }

    public static boolean checkManifestPremission(String p)
    {
        List<String> permList = getManifestPermissions();
        // Exact string match against the permissions declared in the manifest; a failed lookup
        // gives an empty list and so false.
        return permList.contains(p);
    }
    
    public static List<String> getManifestPermissions()
    {
        List<String> permList = new ArrayList<String>();
        try {
            PackageInfo pInfo = getContext().getPackageManager().
                getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none.
            if (pInfo.requestedPermissions != null) {
                for (String permInfo : pInfo.requestedPermissions) {
                    permList.add(permInfo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permList;
    }

    public static void restartApplication(){
        instance.doRestart();
    }

    public void doRestart() {
        PackageManager pm = this.getPackageManager();
        Intent mIntent = pm.getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP removes activities above the launcher activity if it is already in the task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(mIntent);
        // The launch is requested before the process kills itself, so the app starts again in a
        // new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
