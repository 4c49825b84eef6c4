/*
 * Tests the launch screen once the app list has loaded. It covers the terms dialog, the
 * three-column grid of listed apps opening store pages, the banner and interstitial, and the
 * start, share, rate, more-apps and promo buttons. Back opens the exit screen when online and
 * needs a second press offline. The last test swaps the app's HTTP client to show what happens
 * when the list never arrives or its reply reports failure.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Ids;
import app.photo.face.AdViewHolder;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;
import com.belnotor.oldage.oldify.your.face.ImageChooser;
import com.belnotor.oldage.oldify.your.face.MyApplication;
import com.belnotor.oldage.oldify.your.face.R;
import com.belnotor.oldage.oldify.your.face.TapToStartActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchScreenTest extends AppTestBase {

    TapToStartActivity launch() throws InterruptedException {
        final TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // txt_more turns visible once the app list has arrived, which marks the screen as ready.
        await(() -> activity.findViewById(R.id.txt_more).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String storePage(String packageName) {
        // The plain http form of the store page; the share text uses the https form instead.
        return "http://play.google.com/store/apps/details?id=" + packageName;
    }

    @Test
    public void theAppListBringsPolicyGridBannerAndTheFirstLaunchCountsOnce() throws Exception {
        TapToStartActivity activity = launch();

        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertEquals("Terms of Service", shadowOf(policy).getTitle().toString());

        RecyclerView grid = activity.findViewById(R.id.ad_recycle_view);
        assertEquals(MyApplication.apps.size(), grid.getAdapter().getItemCount());
        // At least twelve apps are needed, since the more-apps check reads apps.get(11).
        assertTrue(MyApplication.apps.size() >= 12);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first cell is laid out on screen, so its holder exists and shows app 0's name.
        AdViewHolder first = (AdViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals(MyApplication.apps.get(0).name, first.nameView.getText().toString());

        LinearLayout banner = activity.findViewById(R.id.l_adview);
        // The banner's ad view is the single child of l_adview.
        assertEquals(1, banner.getChildCount());
        assertTrue(activity.interstitialAd.isLoaded());

        // Only the toast's form is checked, not its number.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("updatecounter = \\d+"));
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);

        int listed = MyApplication.apps.size();
        ShadowToast.reset();
        // A second launch in the same process must neither toast the counter again nor add to the
        // app list.
        launch();
        // settle gives a late reply about a second to land before the checks.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(listed, MyApplication.apps.size());
    }

    @Test
    public void aTapOnTheGridOpensThatAppsStorePage() throws Exception {
        TapToStartActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.ad_recycle_view);

        grid.getChildAt(2).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storePage(MyApplication.apps.get(2).packageName), store.getDataString());
    }

    @Test
    public void theButtonsStartShareRateAndShowMoreApps() throws Exception {
        TapToStartActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Drops the intents the launch itself started, so the next one read comes from the start
        // button.
        shadow.clearNextStartedActivities();

        // start goes through the interstitial, which closes at once and opens ImageChooser
        activity.findViewById(R.id.btn_taptostart).performClick();
        assertEquals(ImageChooser.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The interstitial reports loaded again after it has closed.
        assertTrue(activity.interstitialAd.isLoaded());

        activity.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The chooser wraps the share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Make Me Old", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage(activity.getPackageName()).replace("http:", "https:")));

        activity.findViewById(R.id.rate).performClick();
        assertEquals(storePage(activity.getPackageName()), shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn_moreapp).performClick();
        // More apps opens the moreApps link of the twelfth listed app.
        assertEquals(MyApplication.apps.get(11).moreApps, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void theAdsButtonShowsThePromoOnceLoadedElseRestarts() throws Exception {
        TapToStartActivity activity = launch();
        // adsLoaded turns true once the promo ad has arrived; the ads button then shows the promo
        // dialog.
        await(() -> activity.adsLoaded);
        activity.findViewById(R.id.ads).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertTrue(promo.findViewById(Ids.img_interad) != null);

        // With adsLoaded forced false, the same button restarts TapToStartActivity instead.
        activity.adsLoaded = false;
        activity.findViewById(R.id.ads).performClick();
        assertEquals(TapToStartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenOnlineAndNeedsTwoPressesOffline() throws Exception {
        TapToStartActivity activity = launch();
        activity.onBackPressed();
        assertEquals(AdViewExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheServiceDownThereIsNoGridAndMoreAppsSaysToConnect() throws Exception {
        AsyncHttpClient down = new AsyncHttpClient();
        down.setProxy("127.0.0.1", 1);
        down.setMaxRetriesAndTimeout(0, 100);
        ((MyApplication) RuntimeEnvironment.getApplication()).httpClient = down;

        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // A failure sets no flag to wait on, so settle just gives the request time to fail.
        settle();

        assertEquals(View.GONE, activity.findViewById(R.id.txt_more).getVisibility());
        // The grid's adapter is set only when the list arrives.
        assertNull(((RecyclerView) activity.findViewById(R.id.ad_recycle_view)).getAdapter());
        activity.findViewById(R.id.btn_moreapp).performClick();
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());

        // a reply whose success flag is not 1 fails too
        final JsonHttpResponseHandler[] reply = new JsonHttpResponseHandler[1];
        ((MyApplication) RuntimeEnvironment.getApplication()).httpClient = new AsyncHttpClient() {
            @Override
            public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
                // Keeps the response handler and sends nothing, so the test can feed it a reply by
                // hand.
                reply[0] = (JsonHttpResponseHandler) handler;
                return null;
            }
        };
        final List<String> told = new ArrayList<>();
        ((MyApplication) RuntimeEnvironment.getApplication()).setAdListener(new MyApplication.AdListener2() {
            @Override
            public void onAdsLoaded() {
                told.add("loaded");
            }

            @Override
            public void onAdsFailed() {
                told.add("failed");
            }
        });
        // Setting the listener above issued the list request through this client. A JSON reply
        // with success 0 must report failure and nothing else.
        reply[0].onSuccess(200, null, new JSONObject("{\"success\":0}"));
        assertEquals(Collections.singletonList("failed"), told);
    }
}
