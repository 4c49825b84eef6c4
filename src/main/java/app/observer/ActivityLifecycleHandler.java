/*
 * Forwards activity lifecycle callbacks to ActivityTracker, whose static fields hold the current
 * activity and the focus state. On resume it records the activity and notifies any listener. If
 * the app was backgrounded or a focus was pending, it then runs the return-to-foreground sequence:
 * flag resets, foreground tasks, timestamps, a pending action, task runner start, sync, focus
 * callback and receiver registration. On pause it clears the current activity only when the
 * pausing activity is the recorded one.
 */
package app.observer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.focus.FocusTimer;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityTracker.onStopped(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityTracker.onStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the listener call and refreshState so both see the newly resumed activity.
        ActivityTracker.currentActivity = activity;
        if (ActivityTracker.activityListener != null) {
            ((CurrentActivityListener) ActivityTracker.activityListener).onActivityAvailable(ActivityTracker.currentActivity);
        }
        ActivityTracker.refreshState();

        // A null focusTask counts as not backgrounded, so the sequence below then runs only when
        // focusPending is set.
        boolean wasBackgrounded = ActivityTracker.focusThread.focusTask != null && ActivityTracker.FocusTask.isBackgrounded(ActivityTracker.focusThread.focusTask);
        // Both flags are cleared at the start of the sequence, so a later resume with no new
        // background event takes the else branch. That branch only drops every queued message on
        // the focus thread handler, because null matches all.
        if (wasBackgrounded || ActivityTracker.focusPending) {
            ActivityTracker.focusPending = false;

            if (ActivityTracker.focusThread.focusTask != null)
                ActivityTracker.focusThread.focusTask.backgrounded = false;
            SessionState.inForeground = true;
            ForegroundTasks.run();

            // elapsedRealtime is monotonic and ignores wall-clock changes; the wall-clock time is
            // stored separately a few lines below.
            SessionState.lastFocusElapsedTime = SystemClock.elapsedRealtime();

            if (SessionState.isFocusTimerEnabled())
                FocusTimer.onAppFocus();

            SessionState.setLastForegroundTime(System.currentTimeMillis());
            SessionState.onAppForeground();
                PendingAction action;
                if ((action = SessionState.pendingAction) != null) {
                    action.execute();
                }

                TaskRunner.start(SessionState.appContext);
                SessionState.getSyncer(SessionState.appContext).sync();

                if (SessionState.focusCallback != null) {
                    // The focus callback is skipped for this resume if initialisation has not
                    // finished, and it is not retried later here.
                    if (SessionState.isInitDone())
                        SessionState.focusCallback.onFocus();
                }
                ReceiverHelper.register(SessionState.appContext);
        }
        else
            ActivityTracker.focusThread.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so a pause from an activity that is no longer the recorded one
        // leaves currentActivity and the focus state untouched.
        if(activity == ActivityTracker.currentActivity) {
            ActivityTracker.currentActivity = null;
            ActivityTracker.handleLostFocus();
        }
        ActivityTracker.refreshState();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.onDestroyed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityTracker.onCreated();
    }
}
