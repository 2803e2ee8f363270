/*
 * Connects the game's script to native ad, payment, exit and analytics calls. Methods marked
 * @JavascriptInterface are entered from script. Ad SDK calls are moved to the UI thread with
 * runOnUiThread, and every reply to the game runs Cocos2dxJavascriptJavaBridge.evalString on the
 * GL thread through runOnGLThread. When an ad placement fails, the code falls back to the next
 * placement id from Constant. A purchase looks up a goods id by index, POSTs it as a form to the
 * order server, checks the JSON reply, and then either passes the order id to the script or
 * reports failure.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.qyg.vivoad.AdCallback;
import com.qyg.vivoad.VivoAdUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.util.SDKDemoUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private AppActivity mActivity;
    private WebView webkitWebview;
    private String TAG = "qygad_JsBridge";
    private boolean isX5 = false;

    /**
     * Handler() binds to the looper of the thread that constructs JsBridge, so construction must
     * happen on a looper thread; any message simply reopens the interstitial gate.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            isShowingInter = false;
        }
    };
    private boolean videoIsShowing = false;

    // 表示正在showad
    private boolean isShowingInter = false;

    /**
     * pid, pName and pPrice are parallel arrays indexed by the purchase index from script; slot 0
     * is a placeholder, so real indices run from 1 to 12, and pay reads only pid.
     */
    private String[] pid = {"", "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012"};

    private String[] pName = {"", "超值周卡", "超值周卡", "超值月卡", "至尊卡", "特惠礼包", "特惠礼包", "特惠礼包", "500钻石", "1800钻石", "4500钻石", "12800钻石", "80000钻石"};
    private int[] pPrice = {0, 1, 5, 2, 88, 1, 3, 6, 10, 30, 68, 128, 648};

    public JsBridge(AppActivity activity) {
        isX5 = false;
        mActivity = activity;
    }


    void closeCurBanner() {
        VivoAdUtil.getInstance().closeBanner(mActivity);
    }

    private void videoSuccess() {
        Log.e(TAG, "videosuccess");
        // Script calls are queued on the GL thread because evalString runs them in the game's
        // script engine, which lives on that thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.HeJiAd.videoSuccess();");
            }
        });
    }

    @JavascriptInterface
    public void videoAD() {
        Log.d(TAG, "js调用java视频广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only videoReward and showFailed answer the game (success or failure);
                // showSuccess and close send nothing, so a closed ad without a reward produces no
                // callback at all.
                VivoAdUtil.getInstance().rewardAd(mActivity, Constant.rewardId, new AdCallback() {
                    @Override
                    public void videoReward() {
                        videoSuccess();
                    }

                    @Override
                    public void showSuccess() {


                    }

                    @Override
                    public void showFailed(String msg) {
                        videoFailed();
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });
    }


    // 播放视频失败
    private void videoFailed() {
        Log.e(TAG, "videoFailed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.HeJiAd.videoFailed();");
            }
        });
    }

    @JavascriptInterface
    public void showAD() {
        // A second request inside the 3-second window returns immediately and shows nothing.
        if (isShowingInter) {
            return;
        }
        isShowingInter = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the 3000 ms timer that clears isShowingInter, whether or not an ad
                // appears.
                mHandler.sendEmptyMessageDelayed(1, 3000);

            }
        });
        Log.d(TAG, "JS调Java插屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fallback chain: interNativeId first, then interNativeId2 on its showFailed, then
                // interId on that one's failure; a failure of the last placement is ignored, and
                // the game is never told.
                VivoAdUtil.getInstance().showNativeExpressInter(mActivity, Constant.interNativeId, new AdCallback() {
                    @Override
                    public void videoReward() {

                    }

                    @Override
                    public void showSuccess() {
                    }

                    @Override
                    public void showFailed(String msg) {
                        VivoAdUtil.getInstance().showNativeExpressInter(mActivity, Constant.interNativeId2, new AdCallback() {
                            @Override
                            public void videoReward() {

                            }

                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void showFailed(String msg) {
                                VivoAdUtil.getInstance().showInterAd(mActivity, Constant.interId, new AdCallback() {
                                    @Override
                                    public void videoReward() {

                                    }

                                    @Override
                                    public void showSuccess() {

                                    }

                                    @Override
                                    public void showFailed(String msg) {

                                    }

                                    @Override
                                    public void close() {

                                    }
                                });
                            }

                            @Override
                            public void close() {

                            }
                        });
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });
    }


    @JavascriptInterface
    public void quitgame() {
        mActivity.finish();
        // Exits with status 0, unlike exitGame, which uses 1.
        System.exit(0);
    }

    @JavascriptInterface
    public void closeBanner() {
        Log.e(TAG, "JS调Java的hideBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-hides the system navigation before the banner is removed.
                SDKDemoUtils.hideBottomUIMenu(mActivity);
                closeCurBanner();
            }
        });
    }

    @JavascriptInterface
    public void showBanner() {

        Log.e(TAG, "JS调Java的Banner广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Falls back from bannerId to bannerId2 once; if the second banner also fails, the
                // failure is only ignored.
                VivoAdUtil.getInstance().showBanner(0, mActivity, Constant.bannerId, new AdCallback() {
                    @Override
                    public void videoReward() {

                    }

                    @Override
                    public void showSuccess() {

                    }

                    @Override
                    public void showFailed(String msg) {
                        Log.e(TAG, "二次banner");
                        VivoAdUtil.getInstance().showBanner(0, mActivity, Constant.bannerId2, new AdCallback() {
                            @Override
                            public void videoReward() {

                            }

                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void showFailed(String msg) {

                            }

                            @Override
                            public void close() {

                            }
                        });
                    }

                    @Override
                    public void close() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public boolean showGGBtn(int type) {

        Log.d(TAG, "JS调Java按钮判断了=====>" + type);
        // Returns true for every type value; the argument is only logged.
        return true;
    }

    @JavascriptInterface
    public void pay(final int index) {
        Log.d(TAG, "支付id" + index);

        // Rejects the placeholder slot 0 and any index past the table; with 13 entries, pay(13)
        // reports payFaild without any request.
        if (index == 0 || index >= pid.length) {
            payFaild();
            return;
        }

        String packageName = mActivity.getPackageName();

        HashMap<String, String> data = new HashMap<>();
        data.put("goodsId", pid[index]);
        data.put("packageName", packageName);


        // Blocks the calling thread for the whole HTTP exchange; submitPostData returns "" on any
        // I/O error or non-200 status, and the empty check below turns that into payFaild.
        String json = submitPostData(Constant.orderServer + "/createOrder", data, "utf-8");


        Log.e("app", json);
        if (TextUtils.isEmpty(json)) {
            payFaild();
            return;
        }


        try {
            JSONObject jsonObject = new JSONObject(json);
            // The reply must have code 1 and a non-empty data field; because data is read with
            // optString, a nested JSON object comes back as its text and is parsed again below.
            int code = jsonObject.optInt("code", -1);
            String data2 = jsonObject.optString("data", "");
            if (code != 1 || TextUtils.isEmpty(data2)) {
                payFaild();
                return;
            }

            JSONObject jsonObject2 = new JSONObject(data2);
            String cp_order_id = jsonObject2.optString("cp_order_id");
            String ext = jsonObject2.optString("ext");
            String zoneid = jsonObject2.optString("zoneid");
            double unitPrice = jsonObject2.optDouble("unitprice");
            // This local pid shadows the goods-id array; inside this block it is the string from
            // the reply.
            String pid = jsonObject2.optString("pid");

            // 缺失的价格为 NaN，同样视为失败
            if (TextUtils.isEmpty(cp_order_id) || TextUtils.isEmpty(pid) || !(unitPrice > 0)) {
                payFaild();
                return;
            }

            // Only cp_order_id is passed to the game; the other checks only decide whether it is
            // sent.
            sendOrder(cp_order_id);

        } catch (JSONException e) {
            e.printStackTrace();
            // Catches a parse failure of either the outer reply or the nested data, and reports it
            // the same way as a rejected reply.
            payFaild();
        }
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled
     * again.
     */
    private void sendOrder(final String orderId) {
        // 转义后放入 JS 单引号字符串
        String safeOrderId = orderId.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Example: order id a'b becomes GameD.androidSend.GetDingDan('a\'b'); so the id reaches
        // script as one string literal.
        final String evalString = "GameD.androidSend.GetDingDan('ORDERID');".replace("ORDERID", safeOrderId);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalString);
            }
        });
    }


    public static String submitPostData(String strUrlPath, Map<String, String> params, String encode) {

        // Builds the body from params; after URL-encoding the values it is ASCII, so getBytes
        // gives the same length that Content-Length reports, and the field order follows the map's
        // iteration order.
        byte[] data = getRequestData(params, encode).toString().getBytes();//获得请求体
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(strUrlPath);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 10-second limit.
            httpURLConnection.setConnectTimeout(10000);     //设置连接超时时间
            httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
            httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
            httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据
            httpURLConnection.setUseCaches(false);               //使用Post方式不能使用缓存
            //设置请求体的类型是文本类型
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            //获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.close();

            int response = httpURLConnection.getResponseCode();            //获得服务器的响应码
            // Only HTTP 200 returns a body; any other status falls through to the empty-string
            // result.
            if (response == HttpURLConnection.HTTP_OK) {
                // try-with-resources closes the response stream, and the finally block then
                // disconnects in every path.
                try (InputStream inptStream = httpURLConnection.getInputStream()) {
                    return dealResponseResult(inptStream);                 //处理服务器的响应结果
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        // "" is the failure signal that callers test with TextUtils.isEmpty.
        return "";
    }


    //根据请求的参数类型，拼装请求体
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        // Produces key=value pairs joined by "&"; only values are URL-encoded, and keys are
        // appended as given.
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            // With an empty map, this deleteCharAt(-1) throws, the catch swallows it, and an empty
            // buffer is returned; an unknown encoding name likewise returns whatever was appended
            // before the failure.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


    /**
     * Reads the stream in 1024-byte chunks until -1 and decodes the bytes with the platform
     * default charset; an IOException keeps the bytes read so far, and closing the stream is left
     * to the caller.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    //支付成功
    public void paySuccess() {
        // Tells the game that a purchase succeeded; pay itself reports only failure or the order
        // id.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameD.androidSend.buySuccess();");
            }
        });
    }

    //支付失败
    public void payFaild() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("GameD.androidSend.buyFaild();");
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        mActivity.finish();
        // Exits with status 1, unlike quitgame's 0.
        System.exit(1);
    }

    @JavascriptInterface
    public void tongji(String event) {

        Log.d(TAG, "JS调Java的统计=====>" + event);
        // Forwards the event name unchanged to TDUtil's custom-event call.
        TDUtil.getInstance().event(event);
    }

    @JavascriptInterface
    public void tongjiBeginLevel(String event) {
        Log.d(TAG, "onBegin" + event);

        TDUtil.getInstance().onLevelBegin(event);
    }

    @JavascriptInterface
    public void tongjiCompletedLevel(String event) {
        Log.d(TAG, "onCompleted" + event);
        TDUtil.getInstance().onLevelComplete(event);
    }

    @JavascriptInterface
    public void tongjiFailedLevel(String event, String cause) {
        Log.d(TAG, "onFailed" + event + "cause" + cause);
        TDUtil.getInstance().onLevelFailed(event, cause);
    }

    @JavascriptInterface
    public void tongjiFailedLevel(String event) {
        // The one-argument overload records a level failure with an empty cause.
        TDUtil.getInstance().onLevelFailed(event, "");
    }

    private void showInterstitialSuccess() {

    }


}
