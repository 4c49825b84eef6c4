/*
 * Tracks whether notifications are enabled, either restored from a stored preference or read live
 * from TaskThreadPool. When refresh finds a different value, it calls each observer's "changed"
 * method. save writes the current value under the same key the constructor reads.
 */
package app.observer;

import org.json.JSONObject;

public class NotificationState implements Cloneable {
    public PropertyObserver<Object, NotificationState> observable;
    public boolean enabled;

    public NotificationState(boolean restoreFromLastSession) {
        // Observers must declare a method named changed that takes a NotificationState; it runs on
        // the caller's thread because runAsync is false.
        observable = new PropertyObserver<>("changed", false);

        if (restoreFromLastSession)
            enabled = PrefsStore.getBool(PrefsStore.PREFS_NAME, "ONESIGNAL_ACCEPTED_NOTIFICATION_LAST",  false);
        else
            refresh();
    }

    public void save() {
        PrefsStore.saveBool(PrefsStore.PREFS_NAME, "ONESIGNAL_ACCEPTED_NOTIFICATION_LAST",  enabled);
    }

    public void refresh() {
        boolean enabledReal = TaskThreadPool.areNotificationsEnabled();
        // During construction enabled starts false, so a live true reading counts as a change, but
        // no observers can be registered yet.
        boolean changed = enabled != enabledReal;
        enabled = enabledReal;

        if (changed)
            observable.dispatch(this);
    }

    // Value will never be null
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put can throw JSONException; catching it lets toJson still return an object,
            // possibly without the field.
            json.put("enabled", enabled);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return json;
    }

    @Override
    public Object clone() {
        // A shallow copy: the clone shares the same observable and its observer list with the
        // original.
        try { return super.clone(); }
        catch (Throwable e) { return null; }
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
