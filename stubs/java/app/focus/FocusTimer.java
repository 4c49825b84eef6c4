/*
 * Stand-in: in the push-notification SDK this times the app's focus for its push service, which is
 * not rebuilt here. It reports nothing.
 */
package app.focus;

public class FocusTimer {
    public static void onAppFocus() {
    }
}
