package com.qyg.vivoad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the ad SDK: no ad is drawn. Each call is logged (tag VivoAdUtil) and answered
 * through its callback: an empty position id fails, any other is shown.
 */
public class VivoAdUtil {

    private static final String TAG = "VivoAdUtil";
    private static final VivoAdUtil INSTANCE = new VivoAdUtil();

    public static VivoAdUtil getInstance() {
        return INSTANCE;
    }

    private boolean show(String call, String positionId, AdCallback callback) {
        Log.d(TAG, call + " " + positionId);
        if (TextUtils.isEmpty(positionId)) {
            callback.showFailed("no ad for an empty position id");
            return false;
        }
        callback.showSuccess();
        return true;
    }

    public void rewardAd(Activity activity, String positionId, AdCallback callback) {
        if (show("rewardAd", positionId, callback)) {
            callback.videoReward();
            callback.close();
        }
    }

    public void showNativeExpressInter(Activity activity, String positionId, AdCallback callback) {
        show("showNativeExpressInter", positionId, callback);
    }

    public void showInterAd(Activity activity, String positionId, AdCallback callback) {
        show("showInterAd", positionId, callback);
    }

    public void showBanner(int position, Activity activity, String positionId, AdCallback callback) {
        show("showBanner", positionId, callback);
    }

    public void closeBanner(Activity activity) {
        Log.d(TAG, "closeBanner");
    }
}
