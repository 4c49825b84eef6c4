package app.observer;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the notification-state tracking: d(context) gives the init builder, whose a()
 * starts the tracking.
 */
public class g0 {

    /** How a notification is shown while the app is in focus. */
    public enum m {
        Notification
    }

    public static f_2 current;

    public static f_2 d(Context context) {
        f_2 builder = i();
        builder.context = context;
        return builder;
    }

    /** The builder being set up, made on first use. */
    public static f_2 i() {
        if (current == null) {
            current = new f_2();
        }
        return current;
    }

    public static class f_2 {
        public Context context;
        public m i;
        public boolean f;
        public boolean h;

        /**
         * Keeps the application context, registers ActivityLifecycleHandler, restores the
         * notification state of the last session and leaves a focus pending, so that the first
         * resume runs the foreground block.
         */
        public void a() {
            SessionState.appContext = context.getApplicationContext();
            ((Application) SessionState.appContext).registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
            SessionState.notificationState = new NotificationState(true);
            SessionState.initDone = true;
            ActivityTracker.focusPending = true;
        }
    }
}
