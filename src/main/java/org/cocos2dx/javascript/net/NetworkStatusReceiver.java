/*
 * Each broadcast it receives logs whether NetUtil finds the device online; the intent's contents
 * are ignored.
 */
package org.cocos2dx.javascript.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 网络状态变化广播
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetworkStatusReceiver", NetUtil.networkIsConnected(context) ? "网络已连接" : "网络未连接");
    }
}
