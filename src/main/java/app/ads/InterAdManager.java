/*
 * Loads house ads into a static list shared by every instance and decides when to replace the
 * current ad. load serves a cached ad and counts each delivery in the preferences file
 * heli_inter_prefs, under "heli_key_" plus the package name. Once that counter reaches
 * refreshRate, it calls loadRandom instead. When the list is empty, load posts to adUrl and leaves
 * the reply to InterAdResponseHandler, which writes this manager's public fields. loadRandom
 * fetches a replacement, skips apps already installed and swaps in a one-ad list. Results and
 * errors reach AdListener2 only when listener is set.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterAdManager {
    /**
     * Static, so every manager and InterAdDialog share one list. loadRandom replaces it with a new
     * list, so a reference taken earlier keeps the old ad.
     */
    public static ArrayList<AdInfo> ads=new ArrayList<>();
    public String adUrl="https://adservice.example/inter_adservice/interad.php";
    public String randomAdUrl="https://adservice.example/inter_adservice/interad_random.php";
    public AdListener2 listener=null;
    /**
     * Set by the constructor and again by load; loadRandom reads it for preferences and the
     * PackageManager.
     */
    public Context context;
public String packageName;
    public String appName;
    public String appDesc;
    /**
     * Static and shared. InterAdResponseHandler overwrites it from the server's refresh_rate,
     * while loadRandom leaves it unchanged.
     */
    public static int refreshRate=5;
    public String appImg;
    public String appImgNative;
    public  SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Copy of the stored counter for the current ad; it is reset to 0 at the start of each load.
     */
    public int clickCount;



    public InterAdManager(Context context){

        this.context=context;
    }

    public interface AdListener2{
         void onAdsLoaded(ArrayList<AdInfo> ads);
         void onError(String error);
         void onLoading(String info);
    }
    /**
     * Sets prefs and editor before any request goes out, which InterAdResponseHandler relies on.
     * The packageName argument is sent only on the first fetch; the cached path keys everything on
     * ads.get(0).
     */
    public void load(Context context, String packageName){
        clickCount = 0;
        this.context = context;
        prefs = this.context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();

        if (!ads.isEmpty()) {
            // Without a stored key clickCount stays 0, so an ad with no record is delivered.
            if (prefs.contains("heli_key_" + ads.get(0).packageName)) {
                clickCount=prefs.getInt("heli_key_"+ads.get(0).packageName, 0);
            }

            // Switch to a random ad once the current one was shown refreshRate times
            if (clickCount>=refreshRate){
                loadRandom(ads.get(0).packageName);
            }else {
                // Delivery and counting happen only with a listener set; without one, load ends
                // with nothing delivered and the counter unchanged. With refreshRate 5, a stored 4
                // is delivered and saved as 5, and the next load reads 5 and switches to
                // loadRandom.
                if(listener!=null){

                    listener.onAdsLoaded(ads);

                    if(prefs.contains("heli_key_"+ads.get(0).packageName)){
                        clickCount=prefs.getInt("heli_key_"+ads.get(0).packageName,0);
                        clickCount++;
                        editor.putInt("heli_key_"+ads.get(0).packageName,clickCount);
                        editor.commit();
                    }else{
                        // A first record is stored as 0, not 1, so counting starts from the next
                        // load.
                        editor.putInt("heli_key_"+ads.get(0).packageName,0);
                        editor.commit();


                    }

                }

            }

            return;
        }else {
            // Only an empty list triggers a network fetch.
            RequestParams params = new RequestParams();
            params.put("packagename", packageName);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(adUrl, params, new InterAdResponseHandler(this));
        }
    }
    /**
     * Reopens prefs and editor itself, so it needs context from the constructor or an earlier
     * load.
     */
    public void loadRandom(String packageName){

        prefs=context.getSharedPreferences("heli_inter_prefs",Context.MODE_PRIVATE);
        editor=prefs.edit();
        RequestParams params = new RequestParams();
        params.put("packagename", packageName);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(randomAdUrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                if(listener!=null) {
                    listener.onLoading("loading in random..");
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                try {
                    int status=response.getInt("status");
                    if(status==1){
                        JSONArray jsonArray = response.getJSONArray("interads");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // The manager's public fields are overwritten before the installed check,
                        // so they describe the candidate even when it is rejected.
                        InterAdManager.this.packageName=jsonObject.getString("app_package");
                        appName=jsonObject.getString("app_name");
                        appDesc=jsonObject.getString("app_desc");
                        appImg =jsonObject.getString("app_img");
                        appImgNative=jsonObject.getString("app_img_native");
                        AdInfo info=new AdInfo();



                        // Skip ads for apps that are already installed
                        PackageManager pm = context.getPackageManager();
                        boolean app_installed = false;
                        try {
                            pm.getPackageInfo(InterAdManager.this.packageName, PackageManager.GET_ACTIVITIES);
                            app_installed = true;
                        }
                        catch (PackageManager.NameNotFoundException e) {
                            app_installed = false;
                        }

                        // An installed package starts another request with that package. Nothing
                        // reaches the listener until a package that is not installed arrives or a
                        // request fails.
                        if(app_installed){
                            loadRandom(InterAdManager.this.packageName);
                        }
                        else{

                            info.packageName=InterAdManager.this.packageName;
                            info.imageUrl=appImg;
                            ads.add(info);
                            // The add just above makes the list non-empty, so this branch is
                            // always taken. ads always ends as a new list holding only info.
                            if(!ads.isEmpty()){
                                ads.remove(0);
                                ads = new ArrayList<>();
                            }
                            ads.add(info);
                            if(listener!=null){

                                listener.onAdsLoaded(ads);
                                // The new ad starts at 0. With refreshRate 5, this delivery is
                                // followed by five from load (stored 0 to 4) before a stored 5
                                // triggers the next switch.
                                editor.putInt("heli_key_"+ads.get(0).packageName,0);
                                editor.commit();
                                clickCount=prefs.getInt("heli_key_"+ads.get(0).packageName,0);
                            }


                        }
                    }else{
                        // Any status other than 1 reports the server's message field; a missing
                        // message throws JSONException, which is caught below.
                        if (listener!=null){
                            listener.onError(response.getString("message"));
                        }

                    }
                } catch (JSONException e) {
                    // JSON errors are logged and reported to the listener.
                    e.printStackTrace();
                    if (listener!=null)
                        listener.onError(e.getMessage());
                }
            }

            // Both failure overloads report only the throwable's text and drop the status code and
            // body.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, java.lang.Throwable throwable) {
                if (listener!=null)
                    listener.onError(String.valueOf(throwable));
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
                if (listener!=null)
                    listener.onError(String.valueOf(throwable));
            }

            @Override
            public void onFinish() {

            }

        });




    }




}
