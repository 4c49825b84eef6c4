package app.observer;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Keeps the current activity and how many activities are started, and marks the app backgrounded
 * when no activity resumes soon after the current one pauses.
 */
public class ActivityTracker {

    /** How long after a pause the app counts as backgrounded, in ms. */
    public static final long FOCUS_LOST_DELAY = 2000;

    public static Activity currentActivity;
    public static Object activityListener;
    public static boolean focusPending;
    public static int startedCount;
    public static final FocusThread focusThread = new FocusThread();

    /** The thread whose handler runs the FocusTask. */
    public static class FocusThread extends HandlerThread {
        public final Handler handler;
        public FocusTask focusTask;

        FocusThread() {
            super("FocusThread");
            start();
            handler = new Handler(getLooper());
        }
    }

    /** Marks the app backgrounded unless an activity resumed since it was posted. */
    public static class FocusTask implements Runnable {
        public boolean backgrounded;

        public static boolean isBackgrounded(FocusTask task) {
            return task.backgrounded;
        }

        @Override
        public void run() {
            if (currentActivity == null) {
                backgrounded = true;
                SessionState.inForeground = false;
            }
        }
    }

    public static void onCreated() {
    }

    public static void onStarted() {
        startedCount++;
    }

    public static void onStopped(Activity activity) {
        startedCount--;
    }

    public static void onDestroyed(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    /** With no activity started, none is current. */
    public static void refreshState() {
        if (startedCount <= 0) {
            currentActivity = null;
        }
    }

    public static void handleLostFocus() {
        focusThread.handler.removeCallbacksAndMessages(null);
        focusThread.focusTask = new FocusTask();
        focusThread.handler.postDelayed(focusThread.focusTask, FOCUS_LOST_DELAY);
    }
}
