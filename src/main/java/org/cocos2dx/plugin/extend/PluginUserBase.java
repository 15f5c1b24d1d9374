package org.cocos2dx.plugin.extend;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

import org.cocos2dx.plugin.InterfaceUser;
import org.cocos2dx.plugin.UserWrapper;

/**
 * Base of the user plugins: keeps the context and reports the SDK's start to the script side.
 * The ad codes 8000-8008 sent by PluginGroMore are followed by the start codes below.
 */
public abstract class PluginUserBase implements InterfaceUser {
    public static final int INIT_SUCCESS = 8009;
    public static final int INIT_FAIL = 8010;

    protected Context mContext;
    protected Activity mActivity;
    protected InterfaceUser mAdapter;

    public PluginUserBase(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        mAdapter = this;
    }

    public abstract void initSdk(Hashtable<String, String> info);

    public void initSucess() {
        UserWrapper.onActionResult(mAdapter, INIT_SUCCESS, "initSucess");
    }

    public void initFail() {
        UserWrapper.onActionResult(mAdapter, INIT_FAIL, "initFail");
    }
}
