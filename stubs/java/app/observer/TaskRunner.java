/*
 * Stand-in: in the push-notification SDK this starts the jobs that talk to its push service, which
 * is not rebuilt here. It starts nothing.
 */
package app.observer;

import android.content.Context;

public class TaskRunner {
    public static void start(Context context) {
    }
}
