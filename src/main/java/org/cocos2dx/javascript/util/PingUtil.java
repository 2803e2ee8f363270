/*
 * Sends no ping: it only logs, under tag PingUtil, whether NetUtil reports a connected network.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.javascript.net.NetUtil;

public class PingUtil {

    // 启动时记录网络是否可用
    public static void ping(Activity activity) {
        Log.d("PingUtil", "online " + NetUtil.networkIsConnected(activity));
    }
}
