package org.cocos2dx.gamebase;

import android.app.Activity;
import android.content.Intent;

/**
 * Shared holder of the activity for image picking. The game opens no picker, so no result is
 * its own and every result is left alone.
 */
public class ImagePicker {
    private static ImagePicker ins;
    private Activity mActivity;

    public static ImagePicker getInstance() {
        if (ins == null) {
            ins = new ImagePicker();
        }
        return ins;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
