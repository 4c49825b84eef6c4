/*
 * Handles the reply to the first fetch that InterAdManager.load starts. onSuccess copies the first
 * "interads" entry into the manager, including the shared refreshRate, and makes sure a counter
 * exists for the package. It then hands off to loadRandom when the counter has reached
 * refreshRate; otherwise it appends the ad to the shared list, delivers it and raises the counter.
 * It relies on load having set manager.prefs and manager.editor before the request went out.
 */
package app.ads;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterAdResponseHandler extends JsonHttpResponseHandler {

    /**
     * All state is kept on the manager; the handler holds none of its own.
     */
    public final InterAdManager manager;

    public InterAdResponseHandler(InterAdManager manager){
        this.manager=manager;
    }

    @Override
    public void onStart() {
        if(manager.listener!=null)
        manager.listener.onLoading("loading..");
    }

    @Override
    public void onFinish() {

    }
    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        try {
            // A missing key, a wrong type or an empty "interads" array throws JSONException, which
            // is logged and reported to the listener.
            int status=response.getInt("status");
            if(status==1){
                JSONArray jsonArray = response.getJSONArray("interads");
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                manager.packageName=jsonObject.getString("app_package");
                manager.appName=jsonObject.getString("app_name");
                manager.appDesc=jsonObject.getString("app_desc");
                manager.appImg =jsonObject.getString("app_img");
                manager.appImgNative=jsonObject.getString("app_img_native");
                // Writes the static refreshRate, so the new limit applies to every manager and to
                // later cached loads.
                manager.refreshRate=jsonObject.getInt("refresh_rate");
                AdInfo info=new AdInfo();

                // Writing back the value just read leaves the stored counter unchanged; the point
                // is that clickCount now holds it. With no record, 0 is stored and clickCount
                // keeps the 0 that load set.
                if(manager.prefs.contains("heli_key_"+manager.packageName)){
                    manager.clickCount=manager.prefs.getInt("heli_key_"+manager.packageName,0);
                    manager.editor.putInt("heli_key_"+manager.packageName,manager.clickCount);
                    manager.editor.commit();
                }else{
                    manager.editor.putInt("heli_key_"+manager.packageName,0);
                    manager.editor.commit();


                }

                // With refreshRate 5, a stored 5 requests a random ad instead.
                if (manager.clickCount>=manager.refreshRate){
                    manager.loadRandom(manager.packageName);
                }else {
                    info.packageName=manager.packageName;
                    info.imageUrl=manager.appImg;
                    // load fetches only while the list is empty, so after this add get(0) below
                    // normally refers to this ad.
                    manager.ads.add(info);
                    if(manager.listener!=null){

                        manager.listener.onAdsLoaded(manager.ads);
                        // The counter is raised after delivery, so a stored 2 ends as 3 and a first
                        // sighting ends as 1. This is skipped when no listener is set.
                        if(manager.prefs.contains("heli_key_"+manager.ads.get(0).packageName)){
                            manager.clickCount=manager.prefs.getInt("heli_key_"+manager.ads.get(0).packageName,0);
                            manager.clickCount++;
                            manager.editor.putInt("heli_key_"+manager.ads.get(0).packageName,manager.clickCount);
                            manager.editor.commit();
                        }else{
                            manager.editor.putInt("heli_key_"+manager.ads.get(0).packageName,manager.clickCount);
                            manager.editor.commit();
                        }

                    }

                }
            }else{
                if (manager.listener!=null){
                    manager.listener.onError(response.getString("message"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (manager.listener!=null)
                manager.listener.onError(e.getMessage());
        }
    }

    /**
     * Server and network failures are reported to the listener.
     */
    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, java.lang.Throwable throwable) {
        if (manager.listener!=null)
            manager.listener.onError(String.valueOf(throwable));
    }

    /**
     * Behaves the same as the string-body failure overload above.
     */
    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
        if (manager.listener!=null)
            manager.listener.onError(String.valueOf(throwable));
    }

}
