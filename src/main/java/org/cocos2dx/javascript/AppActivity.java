/*
 * Game screen: onCreate publishes this activity in MainApplication.currentActivity, then fills the
 * screen with a WebView that runs JavaScript, loads MainApplication.indexUrl and offers the page a
 * JsBridge built on this activity, named JsBridge.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏页面
 */
public class AppActivity extends Cocos2dxActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.currentActivity = this;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
        setContentView(webView);
        webView.loadUrl(MainApplication.indexUrl);
    }
}
