package app.observer;

import android.content.Context;

/**
 * The tracking's state for the running process.
 */
public class SessionState {

    /** Told when the app regains focus. */
    public interface FocusCallback {
        void onFocus();
    }

    /** Saves the notification state, so the next start restores it. */
    public static class Syncer {
        public void sync() {
            notificationState.save();
        }
    }

    public static Context appContext;
    public static boolean inForeground;
    public static long lastFocusElapsedTime;
    public static long lastForegroundTime;
    public static int foregroundCount;
    public static PendingAction pendingAction;
    public static FocusCallback focusCallback;
    public static NotificationState notificationState;
    public static boolean initDone;
    public static Syncer syncer;

    public static boolean isInitDone() {
        return initDone;
    }

    public static boolean isFocusTimerEnabled() {
        return initDone;
    }

    public static void setLastForegroundTime(long time) {
        lastForegroundTime = time;
    }

    /** Counts the returns to the foreground of this process. */
    public static void onAppForeground() {
        foregroundCount++;
    }

    public static Syncer getSyncer(Context context) {
        if (syncer == null) {
            syncer = new Syncer();
        }
        return syncer;
    }
}
