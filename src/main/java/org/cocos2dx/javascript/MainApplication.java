/*
 * Process-wide statics: onCreate stores the Application, AppActivity stores itself in
 * currentActivity, registerReceiver records whether the network receiver is registered, and
 * indexUrl names the asset page the WebView loads.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;

public class MainApplication extends Application {

    public static MainApplication application;
    public static Activity currentActivity;
    // 网络状态广播是否已注册
    public static boolean registerReceiver = false;
    // 游戏页面
    public static String indexUrl = "file:///android_asset/web/index.html";

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
