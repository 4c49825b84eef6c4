/*
 * Application subclass that installs MultiDex, starts NotificationTracking at launch and fetches a
 * list of promoted apps from a remote ad service. Calling setAdListener stores the listener and
 * immediately starts fetchAds. fetchAds posts this package's name and parses the JSON reply into
 * the static apps list and, from the first entry, the ad ids in SharedState. Each outcome is then
 * reported to the listener as onAdsLoaded or onAdsFailed, with every callback checking for a null
 * listener first.
 */
package com.belnotor.oldage.oldify.your.face;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.photo.face.SharedState;
import app.observer.NotificationTracking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * One client instance serves every fetch this Application starts.
     */
    public AsyncHttpClient httpClient = new AsyncHttpClient();

    public interface AdListener2 {
        void onAdsLoaded();

        void onAdsFailed();

    }

    public AdListener2 adListener;

    /**
     * One promoted app from the reply; name, packageName and iconUrl start as empty strings, while
     * moreApps is null until set.
     */
    public static class AppInfo {
        public String name = "";
        public String packageName = "";
        public String iconUrl = "";

        public String getIcon() {
            return iconUrl;
        }

        public String moreApps;
    }

    public void fetchAds() {
        RequestParams params = new RequestParams();
        // The server receives this app's own package name under the "packagename" key.
        params.put("packagename", getApplicationContext().getPackageName());
        httpClient.post("https://adservice.example/prank_adservice/getalladsnew.php", params, new JsonHttpResponseHandler() {

            // Handles failures whose body arrives as a plain string; the JSONObject overload at
            // the end handles JSON error bodies, and both report onAdsFailed.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (adListener != null)
                    adListener.onAdsFailed();
            }

            // Each retry reports failure, so a listener may get onAdsFailed one or more times
            // before a later onAdsLoaded from the same request.
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                if (adListener != null)
                    adListener.onAdsFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A missing "success" key goes to the catch and reports failure, and so does
                    // any value other than 1.
                    status = response.getInt("success");
                    if(status == 1) {
                        // Clearing happens only once status 1 is confirmed, so a rejected reply
                        // leaves the previous list intact; a JSONException partway through leaves
                        // only the entries parsed before it.
                        apps.clear();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject eachJsonObj = jsonArray.getJSONObject(i);

                            // getString throws for any absent key, so all nine keys are required
                            // in every entry; one incomplete entry stops the loop and reports
                            // failure.
                            String appName = eachJsonObj.getString("app_name");
                            String packageName = eachJsonObj.getString("package_name");
                            String appIcon = eachJsonObj.getString("app_icon");
                            String privacyPolicy = eachJsonObj.getString("privacypolicy");
                            String moreApps = eachJsonObj.getString("moreapps");
                            String admobInterId = eachJsonObj.getString("admob_inter");
                            String admobBannerId = eachJsonObj.getString("admob_banner");
                            String admobNativeId = eachJsonObj.getString("admob_native");
                            String admobAppId = eachJsonObj.getString("admob_appid");


                            AppInfo appInfo = new AppInfo();
                            appInfo.name = appName;
                            appInfo.packageName = packageName;
                            appInfo.iconUrl = appIcon;
                            appInfo.moreApps = moreApps;

                            // Ad ids are taken from the first entry only.
                            if(i==0) {
                                // The interstitial, banner and app ids go into SharedState.
                                // adsEnabled becomes true only when the data holds at least one
                                // entry.
                                SharedState.interstitialAdUnitId = admobInterId;
                                SharedState.bannerAdUnitId = admobBannerId;
                                SharedState.adAppId = admobAppId;
                                SharedState.adsEnabled = true;
                            }

                            // apps was cleared above, so each successful fetch lists its entries
                            // once.
                            apps.add(appInfo);
                        }

                        // Fires even when "data" is an empty array, leaving apps empty.
                        if (adListener != null)
                            adListener.onAdsLoaded();

                    } else if (adListener != null)
                        adListener.onAdsFailed();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adListener != null)
                        adListener.onAdsFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (adListener != null)
                    adListener.onAdsFailed();
            }
        });
    }

    /**
     * Static, so the list is shared across the process and outlives any single fetch.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installed in attachBaseContext so secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Any exception during tracking setup is swallowed, so app startup continues even if
        // initialisation fails.
        try {
            NotificationTracking.Builder builder = NotificationTracking.startInit(this);
            NotificationTracking.InFocusDisplayOption displayOption = NotificationTracking.InFocusDisplayOption.Notification;
            NotificationTracking.currentBuilder().h = false;
            builder.displayOption = displayOption;
            builder.f = true;
            builder.init();
        } catch (Exception e) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Last "success" value read from a reply; it stays 0 until a reply carrying that key arrives.
     */
    public int status;

    /**
     * Each call starts a new request, and the callbacks read the adListener field when they run,
     * so the latest listener set receives the results.
     */
    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
        fetchAds();
    }

}
