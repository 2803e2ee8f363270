/*
 * Shows the bundled privacy page in a WebView with exit and agree buttons. Agreeing, either
 * directly or through the dialog that the exit button opens, stores isagree=true in the "agree"
 * preferences and then moves to JianKang. The dialog's quit choice finishes the screen without
 * storing anything.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.szpld.hcrdtwzjp.nearme.vivo.R;

public class PrivacyPolicyActivity extends Activity {
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);

        WebView mWebView = findViewById(R.id.webview);

        Button btn_exit = findViewById(R.id.btn_exit);
        Button btn_agree = findViewById(R.id.btn_agree);

        mWebView.loadUrl("file:///android_asset/web/yinsi.htm");
        mActivity = this;
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is built on the stored Activity because this listener is an inner
                // class.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(mActivity);

                normalDialog.setMessage("不同意无法进入游戏");
                normalDialog.setPositiveButton("同意",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the positive button in this dialog counts as agreement,
                                // just like the agree button.
                                startActivityD();
                            }
                        });
                normalDialog.setNeutralButton("退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Quitting here writes no preference, so the flag stays unset.
                                mActivity.finish();
                            }
                        });
                normalDialog.create().show();
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityD();
            }
        });


        // Keeps the display awake while the policy is being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


    private void startActivityD() {
        // 保存隐私协议同意状态>>
        SharedPreferences sf = getSharedPreferences("agree",MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the next screen starts.
        sf.edit().putBoolean("isagree",true).commit();
        startActivity(new Intent(PrivacyPolicyActivity.this, JianKang.class));
        // Finishing keeps this screen out of the back stack behind the splash.
        finish();
    }
}
