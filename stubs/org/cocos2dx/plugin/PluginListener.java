/*
 * Stand-in for the engine's plugin framework: the activity lifecycle as PluginWrapper hands it to
 * a plugin.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    void onStart(Intent intent);

    void onResume();

    void onPause();

    void onStop();

    void onNewIntent(Intent intent);

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
