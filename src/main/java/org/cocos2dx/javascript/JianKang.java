/*
 * Shows the splash layout, starts a ping, and after a 4-second delay opens AppActivity and
 * finishes itself. When the activity is not the task root and was launched from the launcher (MAIN
 * action, LAUNCHER category), it finishes at once, so a second launcher tap does not stack another
 * splash on the existing task. When the settings screen returns with REQUEST_CODE_SETTING,
 * checkUpdate runs instead. With a network, it initialises through InitUtil and then starts the
 * game; without one, it registers a connectivity receiver once per process, shows a toast and
 * starts the game anyway. onDestroy drops pending messages so the delayed start cannot fire after
 * the activity is gone.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.szpld.hcrdtwzjp.nearme.vivo.R;

import org.cocos2dx.javascript.net.NetUtil;
import org.cocos2dx.javascript.net.NetworkStatusReceiver;
import org.cocos2dx.javascript.util.PingUtil;
import org.cocos2dx.javascript.util.SDKDemoUtils;

/**
 * 启动页面
 */
public class JianKang extends Activity {

    private static final int REQUEST_CODE_SETTING = 1024;
    /**
     * Static reference to the most recently created instance; checkUpdate uses it as the toast's
     * context.
     */
    public static Activity activity;
    int ind;
    ImageView iv;
    private String configUrl = "http://config.example/apk/packagename/version/config.json";
    private String localIndexUrl = "file:///android_asset/web/index.html";

    private String TAG = "FirstActivity";
    public boolean logosEnd = false;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.currentActivity = this;
        Utils.fullScreen(this);
        activity = this;
        setContentView(R.layout.jiankang);
        PingUtil.ping(this);

        // Only a non-root launch carrying both MAIN and LAUNCHER is closed; any other intent
        // reaching a non-root instance continues to the delayed start.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // 延时进入游戏
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startGameActivity();

            }
        };
        // handleMessage ignores the what value, so any message starts the game; 4000 ms is how
        // long the splash stays up.
        handler.sendEmptyMessageDelayed(1, 4000);

    }

    private void requestPermission() {
        checkUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTING) {
            requestPermission();
        }
    }

    private void setPermission() {

    }

    private void checkUpdate() {
        TDUtil.getInstance().init(this);

        if (NetUtil.networkIsConnected(this)) {

            InitUtil.initFirstActivity(new InitUtil.InitEndCallback() {
                @Override
                public void initEnd() {
                    startGameActivity();
                }
            });

        } else {
            // The flag lives in MainApplication and the receiver is registered on the application
            // context, so repeated offline visits register it only once per process.
            if (!MainApplication.registerReceiver) {
                MainApplication.registerReceiver = true;
                NetworkStatusReceiver networkStatusReceiver = new NetworkStatusReceiver();
                IntentFilter itFilter = new IntentFilter();
                itFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // 添加要监听的广播（网络改变状态）
                MainApplication.application.registerReceiver(networkStatusReceiver, itFilter); // 注册广播接收者
            }
            Toast.makeText(activity, "请连接网络并重启游戏", Toast.LENGTH_LONG).show();
            // The game is opened even without a network, right after the toast asks the player to
            // reconnect.
            startGameActivity();
        }
    }

    private void startGameActivity() {

        Log.e("app", "startActivity" + MainApplication.indexUrl);

        SDKDemoUtils.hideBottomUIMenu(activity);
        Intent mainIntent = new Intent(JianKang.this, org.cocos2dx.javascript.AppActivity.class);
        startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so leaving the game does not return
        // here.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 页面关闭后不再进入游戏
        if (handler != null) {
            // A null token clears every pending message and callback, including the 4-second start
            // message.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
