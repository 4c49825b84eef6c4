package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.InterAdManager;
import app.photo.face.SharedState;

import com.belnotor.oldage.oldify.your.face.MyApplication;
import com.belnotor.oldage.oldify.your.face.TapToStartActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric against the stand-in ad service (stubs/adservice/start). The app's static
 * lists outlive a test, so each test starts them empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startClean() {
        MyApplication.apps.clear();
        TapToStartActivity.adItems = new ArrayList<>();
        InterAdManager.ads = new ArrayList<>();
        SharedState.adsEnabled = false;
        // Android starts the manifest's content providers with the app; Picasso's is one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until done holds, for up to 15 s of real time. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets what is in flight arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
