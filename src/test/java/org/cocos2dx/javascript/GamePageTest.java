/*
 * Robolectric tests of the page's JsBridge: each test opens AppActivity, takes the bridge
 * registered on its WebView and calls it as page script would. Results are read from log lines,
 * because VivoAdUtil, TDUtil and Cocos2dxJavascriptJavaBridge.evalString each log under their own
 * tag. Constant changes go through set, and restoreConstants undoes them after each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

    private static final String FAILED = "GameD.androidSend.buyFaild();";

    /**
     * Keeps the original value of each Constant field that set changed; static fields outlive a
     * single test, so these values must be put back.
     */
    private final Map<Field, Object> saved = new HashMap<>();
    private AppActivity activity;
    private JsBridge bridge;

    @Before
    public void openPage() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // The WebView is the only child AppActivity put in the content frame, and the interface
        // lookup returns the same JsBridge object the page sees.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JsBridge");
    }

    @After
    public void restoreConstants() throws Exception {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    private void set(String name, String value) throws Exception {
        Field field = Constant.class.getField(name);
        // putIfAbsent keeps the true original when a test sets one field twice.
        saved.putIfAbsent(field, field.get(null));
        field.set(null, value);
    }

    /**
     * Returns only the message texts for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Returns the last script handed to evalString; it throws if no script has been sent.
     */
    private static String lastEval() {
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        return scripts.get(scripts.size() - 1);
    }

    /**
     * Builds a reply such as {"code":1,"data":"..."}, in which data is a string of JSON text and
     * not a nested object.
     */
    private static String answer(int code, String data) throws Exception {
        return new JSONObject().put("code", code).put("data", data).toString();
    }

    @Test
    public void rewardedVideoAnswersSuccessOrFailure() throws Exception {
        // With the default id the ad shows and success is reported; an empty id, which VivoAdUtil
        // fails, gives videoFailed.
        bridge.videoAD();
        assertEquals(List.of("rewardAd " + Constant.rewardId), logs("VivoAdUtil"));
        assertEquals("window.HeJiAd.videoSuccess();", lastEval());

        set("rewardId", "");
        bridge.videoAD();
        assertEquals("window.HeJiAd.videoFailed();", lastEval());
    }

    @Test
    public void interstitialShowsAtMostOnceInThreeSeconds() {
        String shown = "showNativeExpressInter " + Constant.interNativeId;
        bridge.showAD();
        // The second call comes at once and is dropped. The window is still closed at 2999 ms and
        // opens at 3000 ms, counted on the main looper clock.
        bridge.showAD();
        assertEquals(List.of(shown), logs("VivoAdUtil"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        bridge.showAD();
        assertEquals(1, logs("VivoAdUtil").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        bridge.showAD();
        assertEquals(List.of(shown, shown), logs("VivoAdUtil"));
    }

    @Test
    public void bannerShowsAndCloses() {
        bridge.showBanner();
        bridge.closeBanner();
        assertEquals(List.of("showBanner " + Constant.bannerId, "closeBanner"), logs("VivoAdUtil"));
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Showing the banner also leaves the navigation bar hidden.
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void adFallbackChains() throws Exception {
        // This list is built before any set call, so Constant.interNativeId2 still holds its
        // default. Trace: the empty native id fails and the second native id shows. With both
        // native ids empty, the chain falls through to showInterAd. An empty banner id falls back
        // to bannerId2.
        List<String> fallbacks = List.of("showNativeExpressInter ", "showNativeExpressInter " + Constant.interNativeId2,
                "showNativeExpressInter ", "showNativeExpressInter ", "showInterAd " + Constant.interId,
                "showBanner ", "showBanner " + Constant.bannerId2);
        set("interNativeId", "");
        bridge.showAD();
        // Waits out the three-second limit so that the second showAD is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        set("interNativeId2", "");
        bridge.showAD();
        set("bannerId", "");
        bridge.showBanner();
        assertEquals(fallbacks, logs("VivoAdUtil"));
    }

    @Test
    public void statisticsReachTDUtil() {
        bridge.tongji("share");
        bridge.tongjiBeginLevel("3");
        bridge.tongjiCompletedLevel("3");
        bridge.tongjiFailedLevel("4", "timeout");
        // The one-argument overload passes an empty cause.
        bridge.tongjiFailedLevel("5");
        assertEquals(List.of("event share", "onLevelBegin 3", "onLevelComplete 3",
                "onLevelFailed 4 cause timeout", "onLevelFailed 5 cause "), logs("TDUtil"));
    }

    @Test
    public void adButtonIsShown() {
        assertTrue(bridge.showGGBtn(2));
    }

    @Test
    public void purchaseGetsNewOrderFromOrderServer() throws Exception {
        // Port 0 picks any free port. Only goods 1001 has a price, so pay(1) can succeed only if
        // it asks for goods 1001.
        OrderServer server = new OrderServer(0, Map.of("1001", 1.0));
        try {
            set("orderServer", "http://127.0.0.1:" + server.getPort());
            bridge.pay(1);
            // Expects the server's 36-character UUID as the order id; lastEval() doubles as the
            // failure message.
            assertTrue(lastEval(), lastEval().matches("GameD\\.androidSend\\.GetDingDan\\('[0-9a-f-]{36}'\\);"));
        } finally {
            // This runs even when the assertion fails, so the listener never outlives the test.
            server.stop();
        }
    }

    @Test
    public void purchaseFailsOnEveryBadAnswer() throws Exception {
        // One-element arrays let the handler lambda read a reply set later and count the requests
        // it gets.
        String[] reply = {""};
        int[] requests = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/createOrder", exchange -> {
            requests[0]++;
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // An empty reply becomes status 500 with no body (length -1); any other reply is a 200
            // carrying the text.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        set("orderServer", "http://127.0.0.1:" + server.getAddress().getPort());

        bridge.pay(0);
        bridge.pay(13);
        // Indexes 0 and 13 are refused before any request is made, yet each still answers with the
        // failure script.
        assertEquals(0, requests[0]);
        assertEquals(List.of(FAILED, FAILED), logs("Cocos2dxJavascriptJavaBridge"));

        // The id holds a quote and a backslash to test escaping. put changes order in place, so
        // noPrice has to be captured before unitprice is added.
        JSONObject order = new JSONObject().put("cp_order_id", "a'b\\c").put("pid", "1001");
        String noPrice = order.toString();
        String priced = order.put("unitprice", 6).toString();
        // The bad answers are a 500 with no body, code 0, data that is not JSON, and an order
        // without unitprice.
        for (String answer : new String[]{"", answer(0, priced), answer(1, "not json"), answer(1, noPrice)}) {
            reply[0] = answer;
            bridge.pay(2);
            assertEquals(answer, FAILED, lastEval());
        }
        reply[0] = answer(1, priced);
        bridge.pay(2);
        // The quote and the backslash come back escaped for a single-quoted script string.
        assertEquals("GameD.androidSend.GetDingDan('a\\'b\\\\c');", lastEval());
        // Four failures plus one success means exactly one request for each in-range pay call.
        assertEquals(5, requests[0]);

        server.stop(0);
        // With the server stopped the connection fails, and pay still answers with the failure
        // script.
        bridge.pay(2);
        assertEquals(FAILED, lastEval());
    }
}
