/*
 * Tests InterAdManager and InterAdDialog. Each delivered ad counts up a per-package number in
 * shared preferences, and the served ad is reused until its count reaches refreshRate. Ads for
 * installed apps are skipped. The promo dialog opens a store page on a touch and tells its
 * listener when it is declined or closed with back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.ads.AdInfo;
import app.ads.Ids;
import app.ads.InterAdDialog;
import app.ads.InterAdManager;

import com.belnotor.oldage.oldify.your.face.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class InterAdTest extends AppTestBase {

    /**
     * The app's own package, passed to each load; the first test checks that the delivered ad is a
     * different one.
     */
    static final String OWN = "com.belnotor.oldage.oldify.your.face";
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The counter store the manager writes to; each key is "heli_key_" plus a package name.
     */
    final SharedPreferences prefs = context.getSharedPreferences("heli_inter_prefs", Context.MODE_PRIVATE);
    final List<String> delivered = new ArrayList<>();

    InterAdManager manager() {
        InterAdManager manager = new InterAdManager(context);
        // Records the package of each delivery's first ad, so tests can count and compare
        // deliveries.
        manager.listener = new InterAdManager.AdListener2() {
            @Override
            public void onAdsLoaded(ArrayList<AdInfo> ads) {
                delivered.add(ads.get(0).packageName);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onLoading(String info) {
            }
        };
        return manager;
    }

    @Test
    public void eachDeliveryCountsForItsPackageAndASecondLoadReusesTheAd() throws Exception {
        InterAdManager manager = manager();
        manager.load(context, OWN);
        // The first load answers later, so the test waits.
        await(() -> delivered.size() == 1);
        String ad = delivered.get(0);
        assertNotEquals(OWN, ad);
        assertEquals(1, prefs.getInt("heli_key_" + ad, -1));

        // The second load delivers at once from the kept InterAdManager.ads, hence no wait, and
        // raises the same count to 2.
        manager.load(context, OWN);
        assertEquals(2, delivered.size());
        assertEquals(ad, delivered.get(1));
        assertEquals(2, prefs.getInt("heli_key_" + ad, -1));
    }

    @Test
    public void atTheRefreshRateARandomAdReplacesTheServedOne() throws Exception {
        InterAdManager manager = manager();
        manager.load(context, OWN);
        await(() -> delivered.size() == 1);
        String first = delivered.get(0);
        // Empties the kept list and sets the count to refreshRate, so the next load must pick a
        // new ad at random.
        InterAdManager.ads = new ArrayList<>();
        prefs.edit().putInt("heli_key_" + first, InterAdManager.refreshRate).commit();

        manager.load(context, OWN);
        await(() -> delivered.size() == 2);
        String random = delivered.get(1);
        assertNotEquals(first, random);
        // A random pick starts its count at 0, while the first test's first delivery counted 1.
        assertEquals(0, prefs.getInt("heli_key_" + random, -1));
        assertEquals(1, InterAdManager.ads.size());
    }

    @Test
    public void anInstalledAppsAdIsSkipped() throws Exception {
        ((MyApplication) context).setAdListener(null);
        await(() -> MyApplication.apps.size() >= 3);
        String left = MyApplication.apps.get(0).packageName;
        // Marks every app but the first as installed, leaving the first as the only one a random
        // pick may serve.
        for (MyApplication.AppInfo app : MyApplication.apps.subList(1, MyApplication.apps.size())) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app.packageName;
            shadowOf(context.getPackageManager()).installPackage(installed);
        }

        manager().loadRandom(MyApplication.apps.get(1).packageName);
        await(() -> delivered.size() == 1);
        assertEquals(left, delivered.get(0));
    }

    @Test
    public void thePromoDialogOpensTheStoreOnATouchAndTellsItsListenerWhenClosed() throws Exception {
        InterAdManager manager = manager();
        manager.load(context, OWN);
        await(() -> delivered.size() == 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterAdDialog promo = new InterAdDialog(activity);
        final List<String> dismissed = new ArrayList<>();
        promo.listener = dismissed::add;

        promo.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad image reacts to a touch event, sent here by hand; the store link carries the
        // delivered ad's package.
        dialog.findViewById(Ids.img_interad).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("market://details?id=" + delivered.get(0), shadowOf(activity).getNextStartedActivity().getDataString());

        // with no store app, the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing handles fails. This activity is
        // the only handler for https views, so the market link fails and openMarket falls back to
        // the https page.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        promo.openMarket();
        assertEquals("https://play.google.com/store/apps/details?id=" + delivered.get(0), shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.findViewById(Ids.declineButton).performClick();
        assertFalse(dialog.isShowing());
        // Declining counts as one dismissal for the listener.
        assertEquals(1, dismissed.size());

        promo.showDialog();
        dialog = ShadowDialog.getLatestDialog();
        // Back on a shown promo also dismisses it and tells the listener a second time.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(2, dismissed.size());
        assertTrue(dialog.findViewById(Ids.img_interad) != null);
    }
}
