/*
 * Reads and writes one boolean at a time in a private shared-preferences file. Both methods reach
 * it through SessionState.appContext, which init() must already have set.
 */
package app.observer;

import android.content.Context;

/**
 * Reads and writes the tracking's shared preferences.
 */
public class PrefsStore {
    public static final String PREFS_NAME = "notification_state_prefs";

    public static boolean getBool(String prefsName, String key, boolean defValue) {
        return SessionState.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void saveBool(String prefsName, String key, boolean value) {
        // apply() writes to disk in the background.
        SessionState.appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
