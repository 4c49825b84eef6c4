/*
 * Home screen of the app, from which the user starts the photo flow, shares or rates the app, or
 * opens promoted apps. When MyApplication reports its app list through the listener set in
 * onCreate, the activity shows the privacy policy, fills a three-column grid from the static
 * adItems list, and sets up Mobile Ads, the banner and the interstitial. The start button goes to
 * ImageChooser either directly or, when an interstitial is loaded, from that ad's onAdClosed
 * callback. A separate InterAdManager list decides whether the ads button opens InterAdDialog or
 * restarts this screen. First launch posts the package name to a download counter, and an
 * ACTION_CLOSE broadcast finishes the activity.
 */
package com.belnotor.oldage.oldify.your.face;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdInfo;
import app.ads.InterAdDialog;
import app.ads.InterAdManager;
import app.photo.face.AdViewHolder;
import app.photo.face.ItemClickSupport;
import app.photo.face.SharedState;
import app.photo.face.TapToStartListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TapToStartActivity extends AppCompatActivity {
    public Context context;
    public ImageView startButton, shareButton, rateButton,adsButton,moreAppsButton;
    public RecyclerView adRecyclerView;
    /**
     * Static, so the list outlives any one instance of this activity. onAdsLoaded points it at
     * MyApplication.apps, and both AppGridAdapter and the more-apps button read it from there.
     */
    public static ArrayList<MyApplication.AppInfo> adItems = new ArrayList<>();
    public InterstitialAd interstitialAd;
    /**
     * Holds the integer from the "success" field of the download counter reply; it stays 0 until
     * that reply arrives.
     */
    public int updateCount = 0;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    public CloseReceiver closeReceiver;
    public InterAdManager adManager;
    public InterAdDialog promoHelper;
    public boolean adsLoaded;

    /**
     * Lets the interstitial's onAdClosed callback, which runs inside an anonymous listener,
     * request the next ad on the activity that owns it.
     */
    public static void reloadInterstitial(TapToStartActivity tapToStartActivity) {
        tapToStartActivity.loadInterstitial();
    }

    /**
     * Set on the first offline back press and cleared by a delayed Handler task 5000 ms later, so
     * only two presses inside that window close the screen.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // When a network is available, back never finishes this activity here; it opens
        // AdViewExitActivity without a transition and leaves this one on the stack.
        if (isNetworkAvailable()){

            Intent intent = new Intent(context, AdViewExitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(TapToStartActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Runnable resets the flag after 5 seconds. A press at 1 s followed by one at 4 s
            // exits, but a press at 1 s followed by one at 7 s only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 5000L);
        }
    }

    /**
     * Returns true only when the active NetworkInfo exists and reports both available and
     * connected. A null manager, a null NetworkInfo or any thrown exception all yield false.
     */
    public boolean isNetworkAvailable() {
        boolean isOnline = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            android.net.NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                isOnline = true;
            }
        } catch (Exception ex) {
        }
        return isOnline;
    }
    public void addBannerAd() {

        try {
            // The banner is only added when SharedState.adsEnabled is set. Any failure, such as
            // a missing l_adview container, is swallowed and the screen simply has no banner.
            if (SharedState.adsEnabled){
                AdView mediationAdView = new AdView(this.getApplicationContext());
                mediationAdView.setAdUnitId(SharedState.bannerAdUnitId);
                mediationAdView.setAdSize(AdSize.BANNER);
                AdRequest adRequest = new AdRequest.Builder().build();
                mediationAdView.loadAd(adRequest);
                LinearLayout bannerContainer = findViewById(R.id.l_adview);
                bannerContainer.addView(mediationAdView);


            }
        } catch (Exception e) {}
    }


    public void initInterstitial() {

        // The InterstitialAd object is created before the adsEnabled check, so the field is
        // non-null after this method runs even when ads are disabled. It is only configured and
        // loaded when ads are enabled.
        this.interstitialAd = new InterstitialAd(this);

        try {
            if (SharedState.adsEnabled){
                this.interstitialAd.setAdUnitId(SharedState.interstitialAdUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }


                    // Closing the interstitial performs the navigation the start button deferred,
                    // then requests a fresh ad so a later tap can show one again.
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(context, ImageChooser.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        TapToStartActivity.reloadInterstitial(TapToStartActivity.this);
                    }

                });

                // The same builder chain is used again in loadInterstitial; any failure in this
                // block is swallowed, leaving the ad unloaded.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                        .build();
                this.interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }
    public final void showPrivacyPolicy()
    {
        // Any exception raised while building or calling the c_2 object below is swallowed, so
        // policy setup cannot crash onAdsLoaded before the grid and ads code runs.
        try {
            final f.a.a.a.c_2 policyDialog = new f.a.a.a.c_2(this,"http:\\/\\/policy.example\\/privacy.htm","http:\\/\\/policy.example\\/privacy.htm");
            policyDialog.o = new f.a.a.a.c_2.a() {
            };
            policyDialog.a("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            policyDialog.a("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
            policyDialog.a("1. Your prior permission.");
            policyDialog.a("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            policyDialog.a("3. By requests from public and governmental authorities.");
            policyDialog.a("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");
            policyDialog.a("Privacy Policy Changes.");
            policyDialog.a("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
            policyDialog.b = Color.parseColor("#222222");
            policyDialog.f_3 = ContextCompat.getColor(this, R.color.colorAccent);
            policyDialog.k = "Terms of Service";
            policyDialog.l = "If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.";
            policyDialog.a();
        }
        catch (Exception ex) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taptostartactivity);
        context = this;

        startButton = findViewById(R.id.btn_taptostart);
        shareButton = findViewById(R.id.btn_shareapp);
        rateButton = findViewById(R.id.rate);
        adsButton = findViewById(R.id.ads);
        moreAppsButton = findViewById(R.id.btn_moreapp);

        // Stays false until adManager delivers a non-empty list. While it is false, the ads
        // button restarts this activity instead of opening the dialog.
        adsLoaded = false;

        // adManager fetches a list for this package. Only its onAdsLoaded callback matters here,
        // and it flips adsLoaded once the list is non-empty; loading and error callbacks are
        // ignored.
        adManager = new InterAdManager(getApplicationContext());
        promoHelper = new InterAdDialog(this);
        adManager.listener = new InterAdManager.AdListener2() {

            @Override
            public void onAdsLoaded(ArrayList<AdInfo> ads) {
                if (!ads.isEmpty())
                {
                    adsLoaded = true;
                }
            }

            @Override
            public void onLoading(String url) {
            }

            @Override
            public void onError(String error) {
            }


        };
        adManager.load(getApplicationContext(), "com.belnotor.oldage.oldify.your.face");

        // Dismissing the promo dialog starts a new instance of this activity without animation and
        // asks adManager to load again. The new instance begins with adsLoaded false until its own
        // load succeeds.
        promoHelper.listener = new InterAdDialog.DismissListener() {
            @Override
            public void onDismissed(String packageName) {
                Intent i = new Intent(TapToStartActivity.this, TapToStartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(i);
                adManager.load(getApplicationContext(), "com.belnotor.oldage.oldify.your.face");
            }
        };

        // request storage permission when it is not granted yet
        String[] permissions = new String[]{WRITE_EXTERNAL_STORAGE};
        boolean result = true;
        // result starts true and is ANDed with each permission check, so with the single
        // WRITE_EXTERNAL_STORAGE entry it equals that permission's grant state. The request below
        // uses request code 112.
        if (permissions != null && this.context != null) {
            for (String p : permissions) {
                result = result && ContextCompat.checkSelfPermission(this.context, p) == PERMISSION_GRANTED;
            }
        }
        if (!result) {
            ActivityCompat.requestPermissions((Activity) this.context, permissions, 112);
        }

        try {

            // Registered here and unregistered in onDestroy. A broadcast with action ACTION_CLOSE
            // reaches CloseReceiver, which finishes this activity.
            IntentFilter filter = new IntentFilter("ACTION_CLOSE");
            closeReceiver = new CloseReceiver();
            registerReceiver(closeReceiver, filter);

            ((MyApplication) getApplication()).setAdListener(new MyApplication.AdListener2() {
                @Override
                public void onAdsLoaded() {
                    // adItems now refers to the application's list, not a copy. The grid is only
                    // built when that list has at least one entry, but the txt_more label is shown
                    // either way.
                    adItems = MyApplication.apps;
                    showPrivacyPolicy();
                    findViewById(R.id.txt_more).setVisibility(View.VISIBLE);

                    if (adItems != null && adItems.size() > 0) {
                        adRecyclerView = findViewById(R.id.ad_recycle_view);
                        adRecyclerView.setHasFixedSize(true);
                        // A frozen RecyclerView ignores layout requests and scrolling, so the grid
                        // keeps the layout it gets when the adapter is attached.
                        adRecyclerView.setLayoutFrozen(true);
                        // Three columns, filled row by row. For example, 7 apps give rows of 3, 3
                        // and 1.
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(TapToStartActivity.this, 3);
                        ((GridLayoutManager) layoutManager).setOrientation(GridLayoutManager.VERTICAL);
                        adRecyclerView.setLayoutManager(layoutManager);
                        AppGridAdapter appsAdapter = new AppGridAdapter(context);
                        adRecyclerView.setAdapter(appsAdapter);
                        ItemClickSupport.getOrCreate(adRecyclerView)
                                .setOnItemClickListener(new TapToStartListener(TapToStartActivity.this));
                    }
                    // Mobile Ads is initialised only in this callback and before the banner and
                    // interstitial are created. If the app list never loads, no banner is added
                    // and initInterstitial is never called.
                    MobileAds.initialize(TapToStartActivity.this, SharedState.adAppId);
                    addBannerAd();
                    initInterstitial();
                }

                @Override
                public void onAdsFailed() {

                }
            });

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // The flag defaults to false, so the first launch posts the count and then stores
            // true. The flag is written right after the asynchronous post is started, whatever
            // that request's outcome.
            boolean firstRun = prefs.getBoolean("install_pref_vd", false);
            if (!firstRun) {
                sendDownloadCount();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("install_pref_vd", true);
                editor.apply();
            }
        } catch (Exception e) {

        }
        adsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promo dialog is shown only after adManager has delivered a non-empty list.
                if (adsLoaded) {
                    promoHelper.showDialog();
                } else {
                    Intent i = new Intent(TapToStartActivity.this, TapToStartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                }
            }

        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // Reads moreApps from the entry at index 11, so the list needs at least 12
                    // entries. With fewer, or before the list loads, get throws and the catch
                    // shows the toast.
                    intent.setData(Uri.parse(TapToStartActivity.adItems.get(11).moreApps));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(
                            getApplicationContext(),
                            "please connect internet connection", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three paths lead to ImageChooser. When ads are enabled and an ad is loaded,
                // navigation waits for onAdClosed; otherwise the activity opens at once with
                // CLEAR_TOP.
                if (SharedState.adsEnabled) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent intent2 = new Intent(context, ImageChooser.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                    }
                } else {
                    Intent intent2 = new Intent(context, ImageChooser.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // labelRes is the resource id of the application label, so the share subject is
                // the app's display name.
                int stringId = getApplicationInfo().labelRes;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application: " +" "+ "https://play.google.com/store/apps/details?id=com.belnotor.oldage.oldify.your.face");
                startActivity(Intent.createChooser(shareIntent, "Share link:"));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri marketUri = Uri.parse("http://play.google.com/store/apps/details?id=com.belnotor.oldage.oldify.your.face");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                // These flags open the store page as its own document task and keep it out of
                // history, so returning from it lands back on this screen.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.belnotor.oldage.oldify.your.face")));
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver must be unregistered once
        // the activity is destroyed.
        unregisterReceiver(closeReceiver);
    }

    /**
     * Inner class, so finish() acts on the enclosing activity. The action is checked again even
     * though the IntentFilter already limits delivery to ACTION_CLOSE.
     */
    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CLOSE")) {
                finish();
            }
        }
    }


    /**
     * Reads the static adItems list directly, so the item count and bound rows follow whatever
     * list onAdsLoaded last assigned.
     */
    public class AppGridAdapter extends RecyclerView.Adapter {

        public AppGridAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            return adItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates AdViewHolder instances. Any
            // exception while binding is swallowed, which can leave a row without an icon or name.
            AdViewHolder adsHolder = (AdViewHolder) holder;
            try {
                Picasso.get().load(adItems.get(position).getIcon()).into(adsHolder.iconView, null);
                adsHolder.nameView.setText(adItems.get(position).name);
                // setTextSize(float) takes scaled pixels, so this is 11sp. setSelected(true) gives
                // the TextView the selected state it needs if its layout uses marquee ellipsizing.
                adsHolder.nameView.setTextSize(11);
                adsHolder.nameView.setSelected(true);
            } catch (Exception e) { }

        }
    }


    /**
     * Reuses the existing InterstitialAd object with a new request. It is reached from onAdClosed,
     * so the field is set by initInterstitial before this is called.
     */
    public final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    // reports the first launch of this install to the download counter service
    public void sendDownloadCount() {
        // Sends the package name as the "packagename" form field. onSuccess reads the integer
        // "success" field and shows it in a toast; a reply without that field only prints the
        // JSONException, and onFailure does nothing.
        RequestParams params = new RequestParams();
        params.put("packagename", context.getPackageName());
        httpClient.post("http://adservice.example/prank_adservice/updatedownloadcount.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    updateCount = response.getInt("success");
                    Toast.makeText(getApplicationContext(), "updatecounter = " + updateCount, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

        });
    }

    /**
     * Opens the Play Store listing URL for the given package. The ActivityNotFoundException branch
     * retries with exactly the same intent.
     */
    public final void openStoreListing(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


}
