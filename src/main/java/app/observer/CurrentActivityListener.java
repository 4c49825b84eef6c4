package app.observer;

import android.app.Activity;

/**
 * Told which activity has just resumed.
 */
public interface CurrentActivityListener {
    void onActivityAvailable(Activity activity);
}
