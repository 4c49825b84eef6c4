package app.observer;

/**
 * What runs each time the app returns to the foreground.
 */
public class ForegroundTasks {
    public static void run() {
        SessionState.notificationState.refresh();
    }
}
