/*
 * Runs a task on the engine's GL thread through the current activity, which must exist.
 */
package util;

import org.cocos2dx.cpp.AppActivity;

public class ThreadUtil {
    /**
     * The native side expects its calls on the engine's GL thread.
     */
    public static void post(Runnable runnable) {
        AppActivity.sharedInstance().runOnGLThread(runnable);
    }
}
