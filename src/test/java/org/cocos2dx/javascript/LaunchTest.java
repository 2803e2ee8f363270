/*
 * Robolectric tests of the launch path. The launcher screen PrivacyPolicyActivity shows the
 * policy. Agreeing saves isagree in the "agree" preferences and opens the JianKang splash, which
 * opens AppActivity after four seconds. Further tests cover the dialog shown on refusing, the
 * policy-only screen, a splash relaunched into a running task, and returning with request 1024,
 * online or offline.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.szpld.hcrdtwzjp.nearme.vivo.R;

import org.cocos2dx.javascript.net.NetworkStatusReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The asset page that both policy screens load.
     */
    private static final String POLICY = "file:///android_asset/web/yinsi.htm";

    /**
     * Resolves the manifest's launcher entry, so the first test checks the manifest and not just a
     * class name.
     */
    private static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start; null
     * means nothing was started.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static PrivacyPolicyActivity launch() {
        // setup runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, launcherIntent()).setup().get();
    }

    private static JianKang splash() {
        // An explicit intent without the launcher category, unlike the relaunch test, so the
        // splash runs its normal course.
        return Robolectric.buildActivity(JianKang.class,
                new Intent(RuntimeEnvironment.getApplication(), JianKang.class)).setup().get();
    }

    @Test
    public void launcherShowsPolicyAndAgreeOpensSplash() throws Exception {
        assertEquals(PrivacyPolicyActivity.class.getName(), launcherIntent().getComponent().getClassName());
        PrivacyPolicyActivity activity = launch();
        assertEquals(POLICY, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // open throws if the asset is missing, and the read checks that the file is not empty.
        assertTrue(activity.getAssets().open("web/yinsi.htm").read() > 0);

        activity.findViewById(R.id.btn_agree).performClick();
        assertTrue(activity.getSharedPreferences("agree", 0).getBoolean("isagree", false));
        assertEquals(JianKang.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeAsksAgainWithAgreeAndQuit() {
        PrivacyPolicyActivity quitting = launch();
        quitting.findViewById(R.id.btn_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不同意无法进入游戏", shadowOf(dialog).getMessage().toString());
        // The neutral button quits. AlertDialog delivers button clicks through a handler message,
        // so the looper must idle before the result can be seen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quitting.isFinishing());
        assertNull(next(quitting));
        // Quitting saves no agreement.
        assertFalse(quitting.getSharedPreferences("agree", 0).getBoolean("isagree", false));

        PrivacyPolicyActivity agreeing = launch();
        agreeing.findViewById(R.id.btn_exit).performClick();
        // The positive button has the same effect as the agree button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreeing.getSharedPreferences("agree", 0).getBoolean("isagree", false));
        assertEquals(JianKang.class.getName(), next(agreeing));
        assertTrue(agreeing.isFinishing());
    }

    @Test
    public void policyOnlyScreenShowsPolicyAndCloses() {
        PrivacyPolicyOnlyActivity activity = Robolectric.setupActivity(PrivacyPolicyOnlyActivity.class);
        assertEquals(POLICY, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashOpensGameAfterFourSeconds() {
        // This is taken before creation. The idle below subtracts the time setup used so that
        // exactly 3999 ms pass after created; for example, created 100 and now 150 gives an idle
        // of 3949 ms.
        long created = SystemClock.uptimeMillis();
        JianKang activity = splash();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
        assertNull(next(activity));

        // At the 4000th millisecond the splash opens the game and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(AppActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void splashFromLauncherInRunningTaskClosesAtOnce() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), JianKang.class);
        ActivityController<JianKang> controller = Robolectric.buildActivity(JianKang.class, intent);
        // A MAIN/LAUNCHER intent into an activity that is not the task root, as when the app is
        // relaunched from the home screen while its task is open. The splash finishes in onCreate,
        // and the five-second idle shows it scheduled nothing.
        shadowOf(controller.get()).setIsTaskRoot(false);
        JianKang activity = controller.create().get();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next(activity));
    }

    @Test
    public void backFromSettingsOnlineOpensGame() {
        JianKang activity = splash();
        // With Robolectric's default connected network, returning with request 1024 opens the game
        // at once.
        activity.onActivityResult(1024, Activity.RESULT_OK, null);
        assertEquals(AppActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromSettingsOfflineRegistersOneReceiverAndToasts() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetUtil reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The static flag may still be set by an earlier test in this process, so it is cleared to
        // let registration happen here.
        MainApplication.registerReceiver = false;
        // Two offline passes: each shows the toast and still opens the game, yet only one receiver
        // may end up registered.
        for (int i = 0; i < 2; i++) {
            JianKang activity = splash();
            activity.onActivityResult(1024, Activity.RESULT_OK, null);
            assertEquals("请连接网络并重启游戏", ShadowToast.getTextOfLatestToast());
            assertEquals(AppActivity.class.getName(), next(activity));
        }
        // Counts the application's receivers that are NetworkStatusReceiver instances listening
        // for CONNECTIVITY_CHANGE.
        long receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof NetworkStatusReceiver
                        && w.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")).count();
        assertEquals(1, receivers);
    }

    @Test
    public void gamePageLoadsIndexWithBridge() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MainApplication.indexUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("JsBridge") instanceof JsBridge);
    }
}
