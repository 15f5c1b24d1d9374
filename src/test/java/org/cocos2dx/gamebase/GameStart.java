package org.cocos2dx.gamebase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.plugin.PluginGroMore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the game's activity, the plugin loader creates the ad plugin, and
 * the log, with what reaches the scripts, goes to stdout. Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        AppActivityBase activity = Robolectric.buildActivity(AppActivityBase.class).setup().get();
        new PluginGroMore(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
