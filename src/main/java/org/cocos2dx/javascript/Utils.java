/*
 * Sets up an activity's window to be full screen with no title bar.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Utils {

    // 全屏无标题，需在 setContentView 之前调用
    public static void fullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as its own mask turns FLAG_FULLSCREEN on and leaves every other window
        // flag as it was.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
