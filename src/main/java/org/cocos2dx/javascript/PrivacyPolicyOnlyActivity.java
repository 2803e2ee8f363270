/*
 * Shows the same privacy page for reading only, with a single button that closes the screen
 * without recording agreement.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.szpld.hcrdtwzjp.nearme.vivo.R;

public class PrivacyPolicyOnlyActivity extends Activity {
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy2);

        WebView mWebView = findViewById(R.id.webview);

        Button btn_exit = findViewById(R.id.btn_exit);


        mWebView.loadUrl("file:///android_asset/web/yinsi.htm");
        mActivity = this;
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closing here writes no preference and opens nothing else.
                    finish();
            }
        });




        // Keeps the display awake while the page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    /**
     * Behaves as in PrivacyPolicyActivity: stores isagree=true with a synchronous commit, then
     * opens JianKang and finishes.
     */
    private void startActivityD() {
        // 保存隐私协议同意状态>>
        SharedPreferences sf = getSharedPreferences("agree",MODE_PRIVATE);
        sf.edit().putBoolean("isagree",true).commit();
        startActivity(new Intent(PrivacyPolicyOnlyActivity.this, JianKang.class));
        finish();
    }
}
