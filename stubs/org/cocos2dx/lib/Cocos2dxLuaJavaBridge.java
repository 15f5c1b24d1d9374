/*
 * Stand-in for the engine's bridge into the Lua VM: it logs the function id and the value, so a
 * run shows what reached the scripts.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "lua function " + luaFunctionId + ": " + value);
    }
}
