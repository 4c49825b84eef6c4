package app.observer;

import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread and asks the system whether notifications are enabled.
 */
public class TaskThreadPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(SessionState.appContext).areNotificationsEnabled();
    }
}
