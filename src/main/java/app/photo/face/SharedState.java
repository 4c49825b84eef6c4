package app.photo.face;

/**
 * Static values shared across screens for the whole process: the ad ids that the ad service
 * hands out, and whether ads are shown. The ids start empty and ads start off.
 */
public class SharedState {

    public static String bannerAdUnitId = "";

    public static String adAppId = "";

    public static String interstitialAdUnitId = "";

    public static boolean adsEnabled = false;

}
