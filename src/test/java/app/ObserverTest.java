/*
 * Robolectric tests of two paths: activity lifecycle driving the session's foreground state, and a
 * notification-permission change reaching observers, preferences and a later init. The background
 * helper pauses and stops an activity, moves the fake clock past the focus-lost delay, then idles
 * the focus thread's looper so the delayed focus task runs. SessionState fields are static and
 * outlive each test, so counts are checked relative to a value read at the start.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import app.observer.ActivityTracker;
import app.observer.NotificationState;
import app.observer.PrefsStore;
import app.observer.SessionState;
import app.observer.NotificationTracking;

import com.belnotor.oldage.oldify.your.face.Main2Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

public class ObserverTest extends AppTestBase {

    /** Gets the "changed" calls of NotificationState's observable. */
    public static class Observer {
        /**
         * Holds the enabled value of each change, in the order the changes arrived.
         */
        final List<Boolean> seen = new ArrayList<>();

        void changed(NotificationState state) {
            seen.add(state.enabled);
        }
    }

    final Context context = RuntimeEnvironment.getApplication();

    /** Pause, more time than the focus delay passes, the focus task runs. */
    static void background(ActivityController<?> controller) {
        controller.pause().stop();
        // The focus task is posted with a delay, so the fake clock must pass FOCUS_LOST_DELAY
        // first; the extra 500 ms keeps it clearly past.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActivityTracker.FOCUS_LOST_DELAY + 500));
        // Idling runs only tasks already due, which is why the clock moves first.
        shadowOf(ActivityTracker.focusThread.getLooper()).idle();
    }

    @Test
    public void onlyAReturnFromTheBackgroundRunsTheForegroundBlock() {
        // foregroundCount may carry over from earlier tests, so every check adds to this starting
        // value.
        int before = SessionState.foregroundCount;
        ActivityController<Main2Activity> first = Robolectric.buildActivity(Main2Activity.class).setup();
        assertSame(first.get(), ActivityTracker.currentActivity);
        assertEquals(before + 1, SessionState.foregroundCount);

        // moving to another activity
        first.pause();
        // The second screen is set up after the first pauses but before it stops, the order of a
        // move between activities; the count must not rise for it.
        ActivityController<Main2Activity> second = Robolectric.buildActivity(Main2Activity.class).setup();
        first.stop();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActivityTracker.FOCUS_LOST_DELAY + 500));
        shadowOf(ActivityTracker.focusThread.getLooper()).idle();
        // Even after the delay, the move counts as staying in the foreground because the second
        // screen is resumed.
        assertEquals(before + 1, SessionState.foregroundCount);
        assertTrue(SessionState.inForeground);

        background(second);
        assertFalse(SessionState.inForeground);
        // Restarting a backgrounded screen is a return, so the count rises to before + 2.
        second.start().resume();
        assertEquals(before + 2, SessionState.foregroundCount);
        assertTrue(SessionState.inForeground);
    }

    @Test
    public void aPermissionChangeReachesObserversIsSavedAndRestoredOnTheNextStart() {
        Observer observer = new Observer();
        SessionState.notificationState.observable.observers.add(observer);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        // Set before setup so the first reading the observer gets is true.
        shadowOf(notifications).setNotificationsEnabled(true);
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        assertEquals(List.of(true), observer.seen);
        // The enabled value is written to preferences under this key.
        assertTrue(PrefsStore.getBool(PrefsStore.PREFS_NAME, "ONESIGNAL_ACCEPTED_NOTIFICATION_LAST", false));

        background(screen);
        // Revoked while in the background; the resume that follows must notice it and report
        // false.
        shadowOf(notifications).setNotificationsEnabled(false);
        screen.start().resume();
        assertEquals(List.of(true, false), observer.seen);

        // the next start
        NotificationTracking.startInit(context).init();
        // After init runs again, the state's enabled flag reads false, the last value recorded.
        assertFalse(SessionState.notificationState.enabled);
        background(screen);
        shadowOf(notifications).setNotificationsEnabled(true);
        screen.start().resume();
        NotificationTracking.startInit(context).init();
        assertTrue(SessionState.notificationState.enabled);
    }
}
