/*
 * Stand-in for the engine's plugin framework: instead of handing a plugin's result to its Lua
 * listener, it logs the plugin's class, the code and the message on the GL thread.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
    public static void onActionResult(final InterfaceUser obj, final int ret, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("UserWrapper", obj.getClass().getSimpleName() + " " + ret + ": " + msg);
            }
        });
    }
}
