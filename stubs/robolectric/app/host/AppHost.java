/*
 * Starts the app under Robolectric, its host here: MyApplication, then the launcher activity
 * TapToStartActivity, waits for the ad service's app list, and writes a PNG of the screen it shows
 * to target/screen.png. Run by the README's start command, with the stand-in ad service up.
 */
package app.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belnotor.oldage.oldify.your.face.R;
import com.belnotor.oldage.oldify.your.face.TapToStartActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Android starts the manifest's content providers with the app; Picasso's is one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.findViewById(R.id.txt_more).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lets the app icons arrive; Picasso hands them over in delayed batches.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("TapToStartActivity shown: target/screen.png");
    }
}
