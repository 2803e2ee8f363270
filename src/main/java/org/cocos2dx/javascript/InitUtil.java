/*
 * A startup hook that does no work: initFirstActivity calls back at once, on the caller's thread,
 * before it returns.
 */
package org.cocos2dx.javascript;

public class InitUtil {

    public interface InitEndCallback {
        void initEnd();
    }

    // 启动时的初始化：没有其他工作，直接回调
    public static void initFirstActivity(InitEndCallback callback) {
        callback.initEnd();
    }
}
