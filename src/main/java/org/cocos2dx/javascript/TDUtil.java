/*
 * getInstance builds one shared instance lazily, and each method only formats its arguments into a
 * debug line; for example, onLevelBegin("3") logs "onLevelBegin 3".
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

/**
 * 统计工具。本项目不含统计 SDK，每个事件只写一行日志（tag TDUtil）。
 */
public class TDUtil {

    private static final String TAG = "TDUtil";
    private static TDUtil instance;

    /**
     * It is synchronized so that two first calls made at the same time still create only one
     * instance.
     */
    public static synchronized TDUtil getInstance() {
        if (instance == null) {
            instance = new TDUtil();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public void event(String event) {
        Log.d(TAG, "event " + event);
    }

    public void onLevelBegin(String level) {
        Log.d(TAG, "onLevelBegin " + level);
    }

    public void onLevelComplete(String level) {
        Log.d(TAG, "onLevelComplete " + level);
    }

    public void onLevelFailed(String level, String cause) {
        // A null cause prints as "null", and an empty cause leaves a trailing space, as in
        // "onLevelFailed 5 cause ".
        Log.d(TAG, "onLevelFailed " + level + " cause " + cause);
    }
}
