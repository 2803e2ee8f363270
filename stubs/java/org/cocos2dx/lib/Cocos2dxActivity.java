/*
 * Unlike the engine's Cocos2dxActivity, whose onCreate sets up its GL view and content layout,
 * this class adds no onCreate, so a subclass's own setContentView fills the screen.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity: no engine or GL thread runs here,
 * so runOnGLThread runs the task on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
