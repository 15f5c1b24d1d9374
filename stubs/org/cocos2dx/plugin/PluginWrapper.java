/*
 * Stand-in for the engine's plugin framework: keeps the activity and its GL view, queues plugin
 * work on that view and hands the activity's lifecycle to every plugin listener.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PluginWrapper {
    private static Context sContext;
    private static Cocos2dxGLSurfaceView sGLSurfaceView;
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void init(Context context) {
        sContext = context;
    }

    public static void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
        sGLSurfaceView = view;
    }

    public static void runOnGLThread(Runnable runnable) {
        sGLSurfaceView.queueEvent(runnable);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void onStart(Intent intent) {
        for (PluginListener listener : sListeners) {
            listener.onStart(intent);
        }
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }

    public static void onStop() {
        for (PluginListener listener : sListeners) {
            listener.onStop();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener listener : sListeners) {
            listener.onNewIntent(intent);
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : sListeners) {
            listener.onDestroy();
        }
    }

    /**
     * True when a listener consumed the result; every listener is asked.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        for (PluginListener listener : sListeners) {
            consumed |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return consumed;
    }
}
