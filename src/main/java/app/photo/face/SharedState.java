package app.photo.face;

/**
 * Static values shared across screens for the whole process. The paths start empty and fatify
 * starts off.
 */
public class SharedState {

    public static String tempPath = "";

    public static String primaryPath = "";

    public static String secondaryPath = "";

    public static boolean fatifyEnabled = false;

}
