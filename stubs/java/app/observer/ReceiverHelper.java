/*
 * Stand-in: in the push-notification SDK this registers the receivers for its push service, which
 * is not rebuilt here. It registers nothing.
 */
package app.observer;

import android.content.Context;

public class ReceiverHelper {
    public static void register(Context context) {
    }
}
