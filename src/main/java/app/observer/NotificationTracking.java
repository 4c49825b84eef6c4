package app.observer;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the notification-state tracking: startInit(context) gives the init builder,
 * whose init() starts the tracking.
 */
public class NotificationTracking {

    /** How a notification is shown while the app is in focus. */
    public enum InFocusDisplayOption {
        Notification
    }

    public static Builder current;

    public static Builder startInit(Context context) {
        Builder builder = currentBuilder();
        builder.context = context;
        return builder;
    }

    /** The builder being set up, made on first use. */
    public static Builder currentBuilder() {
        if (current == null) {
            current = new Builder();
        }
        return current;
    }

    public static class Builder {
        public Context context;
        public InFocusDisplayOption displayOption;
        public boolean f;
        public boolean h;

        /**
         * Keeps the application context, registers ActivityLifecycleHandler, restores the
         * notification state of the last session and leaves a focus pending, so that the first
         * resume runs the foreground block.
         */
        public void init() {
            SessionState.appContext = context.getApplicationContext();
            ((Application) SessionState.appContext).registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
            SessionState.notificationState = new NotificationState(true);
            SessionState.initDone = true;
            ActivityTracker.focusPending = true;
        }
    }
}
