/*
 * Robolectric tests following a photo from the start screen through the chooser, face detection,
 * marker dragging and the effect to the result screen, plus the no-face and camera cases.
 * picture() paints a synthetic PNG; startedFor takes the next launched activity from the shadow's
 * queue and checks its class; detect builds MainActivity from an intent and waits until either the
 * effect button shows or the activity finishes. Tests set the static fields of FaceBitmaps and
 * SharedState directly, and those shared bitmaps carry results from MainActivity to FatifyResult.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photo.face.FaceBitmaps;
import app.photo.face.FaceMarker;
import app.photo.face.SharedState;

import com.belnotor.oldage.oldify.your.face.FatifyResult;
import com.belnotor.oldage.oldify.your.face.ImageChooser;
import com.belnotor.oldage.oldify.your.face.Main2Activity;
import com.belnotor.oldage.oldify.your.face.MainActivity;
import com.belnotor.oldage.oldify.your.face.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

public class PhotoPathTest extends AppTestBase {

    /** A light face with two dark eyes on a grey ground; without a face, the ground alone. */
    static byte[] picture(boolean face) {
        // 400 by 600 pixels; the face oval spans x 80 to 320 and y 120 to 480.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        if (face) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(250, 220, 190));
            canvas.drawOval(80, 120, 320, 480, paint);
            paint.setColor(Color.rgb(30, 20, 20));
            // The eyes sit at the same height, 100 pixels apart, which is what the marker checks
            // later rely on.
            canvas.drawCircle(150, 250, 12, paint);
            canvas.drawCircle(250, 250, 12, paint);
            paint.setColor(Color.rgb(220, 120, 120));
            canvas.drawRect(170, 340, 230, 352, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and decoding gives back exactly
        // these pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static Intent startedFor(Activity activity, Class<?> screen) {
        // Each call consumes one entry, so consecutive calls check consecutive launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    MainActivity detect(Intent intent) throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A visible effect button means a face was found; finishing is how the screen ends when
        // none is found.
        await(() -> main.findViewById(R.id.fateffect).getVisibility() == View.VISIBLE || main.isFinishing());
        return main;
    }

    @Test
    public void main2OpensTheChooserAndIgnoresBack() {
        Main2Activity start = Robolectric.buildActivity(Main2Activity.class).setup().get();
        start.findViewById(R.id.old).performClick();
        startedFor(start, ImageChooser.class);
        // Back on the start screen leaves it open.
        start.onBackPressed();
        assertFalse(start.isFinishing());
    }

    @Test
    public void aGalleryFaceGoesThroughDetectionAMarkerDragAndTheEffectToTheResult() throws Exception {
        // A non-empty unit id lets the interstitial load, so actions that wait for it to close go
        // ahead.
        SharedState.adsEnabled = true;
        SharedState.interstitialAdUnitId = "interstitial-unit";
        ImageChooser chooser = Robolectric.buildActivity(ImageChooser.class).setup().get();
        // The banner container is expected to hold exactly one view, the ad banner.
        assertEquals(1, ((ViewGroup) chooser.findViewById(R.id.l_adview)).getChildCount());
        // the picker opens once the interstitial closes
        chooser.findViewById(R.id.imagegallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        // Request code 1 marks a gallery pick.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        final byte[] bytes = picture(true);
        // The resolver hands out a new stream over the PNG bytes each time this URI is opened.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent detection = startedFor(chooser, MainActivity.class);
        // The picked URI travels to detection as the string extra "URI".
        assertEquals(photo.toString(), detection.getStringExtra("URI"));

        MainActivity main = detect(detection);
        assertEquals(View.VISIBLE, main.faceView.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loadingparent).getVisibility());
        // Markers 0 and 1 are the eyes: same height within one pixel and more than 50 apart,
        // matching the painted eyes.
        FaceMarker leftEye = main.faceView.detector.getMarker(0);
        FaceMarker rightEye = main.faceView.detector.getMarker(1);
        assertEquals(leftEye.y, rightEye.y, 1);
        assertTrue(rightEye.x - leftEye.x > 50);

        float x = leftEye.x, y = leftEye.y;
        // Down on the left eye, move by (10, -6), then up: the marker follows exactly and stops
        // being draggable on release.
        main.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        main.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 10, y - 6, 0));
        main.faceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 10, y - 6, 0));
        assertEquals(x + 10, leftEye.x, 0.01);
        assertEquals(y - 6, leftEye.y, 0.01);
        assertFalse(leftEye.draggable);

        main.findViewById(R.id.fateffect).performClick();
        // Applying the effect finishes MainActivity once it has started FatifyResult.
        await(main::isFinishing);
        Intent result = startedFor(main, FatifyResult.class);
        Bitmap clean = FaceBitmaps.cleanFaceBitmap;
        Bitmap fat = FaceBitmaps.resultBitmap;
        // The result and the displayed face are one object; the clean copy keeps the width but
        // differs in its pixels.
        assertSame(fat, FaceBitmaps.faceBitmap);
        assertEquals(clean.getWidth(), fat.getWidth());
        assertFalse(clean.sameAs(fat));

        FatifyResult screen = Robolectric.buildActivity(FatifyResult.class, result).setup().get();
        // The result screen shows a bitmap of the same width as the result.
        assertEquals(fat.getWidth(), ((BitmapDrawable) screen.theImage.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void thePlainPictureHasNoFace() throws Exception {
        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.png");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(picture(false));
        }
        // A plain file path in the extra, rather than a content URI, is read as well.
        MainActivity main = detect(new Intent().putExtra("URI", plain.getAbsolutePath()));
        assertTrue(main.isFinishing());
        // With no face the activity finishes and shows this toast.
        assertEquals("No face Detected ,Please select another image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraAsksForPermissionThenItsFileReachesMainActivity() throws Exception {
        ImageChooser chooser = Robolectric.buildActivity(ImageChooser.class).setup().get();
        chooser.findViewById(R.id.imagecamera).performClick();
        // Without the camera permission the first click only asks for it, with request code 100.
        assertEquals(100, shadowOf(chooser).getLastRequestedPermission().requestCode);
        // Cleared so the next check sees only the capture launch.
        shadowOf(chooser).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "Camera");
        // Registers an activity that accepts image-capture intents in the default category, so a
        // camera app exists.
        shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        chooser.findViewById(R.id.imagecamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(chooser).getNextStartedActivityForResult();
        // Request code 2 marks a camera capture; the output URI comes from the app's file
        // provider.
        assertEquals(2, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belnotor.oldage.oldify.your.face.fileprovider", output.getAuthority());

        byte[] bytes = picture(true);
        // Writes the picture where the camera would have saved it.
        try (FileOutputStream out = new FileOutputStream(chooser.photoPath)) {
            out.write(bytes);
        }
        // The result carries no data, so the chooser has to use its own photoPath.
        shadowOf(chooser).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent detection = startedFor(chooser, MainActivity.class);
        assertEquals(chooser.photoPath, detection.getStringExtra("URI"));
        assertEquals(View.VISIBLE, detect(detection).findViewById(R.id.fateffect).getVisibility());

        // recreated while the camera ran: only the returned URI is left
        ImageChooser recreated = Robolectric.buildActivity(ImageChooser.class).setup().get();
        Intent returned = new Intent().setData(Uri.fromFile(new File(chooser.photoPath)));
        // Called directly with code 2, and the returned intent's data string is what must reach
        // detection.
        recreated.onActivityResult(2, Activity.RESULT_OK, returned);
        detection = startedFor(recreated, MainActivity.class);
        assertEquals(returned.getDataString(), detection.getStringExtra("URI"));
        assertEquals(View.VISIBLE, detect(detection).findViewById(R.id.fateffect).getVisibility());

        // Back on the chooser finishes it, unlike on the start screen.
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aMarkerMovesOnlyWhenDraggableAndStaysInTheView() {
        // The view bounds a marker is kept within.
        FaceBitmaps.viewWidth = 100;
        FaceBitmaps.viewHeight = 80;
        FaceMarker marker = new FaceMarker(null, 5, 10);
        // Not yet draggable, so the move is ignored and the marker stays at (5, 10).
        marker.moveBy(20, 20);
        assertEquals(5, marker.x, 0);
        assertEquals(10, marker.y, 0);

        marker.setDraggable(true);
        // x would become -3, so x keeps 5 while y moves to 14.
        marker.moveBy(-8, 4);
        assertEquals(5, marker.x, 0);
        assertEquals(14, marker.y, 0);
        // x moves to 8; y would become -6, so it keeps 14.
        marker.moveBy(3, -20);
        assertEquals(8, marker.x, 0);
        assertEquals(14, marker.y, 0);
        // Both would pass the far edge, 208 and 214, and end at 100 and 80.
        marker.moveBy(200, 200);
        assertEquals(100, marker.x, 0);
        assertEquals(80, marker.y, 0);
    }

    @Test
    public void theResultSavesSharesSwapsOnAShakeAndRetries() throws Exception {
        FaceBitmaps.cleanFaceBitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // faceBitmap and resultBitmap are one object, painted red; the clean bitmap is all zero
        // pixels.
        FaceBitmaps.faceBitmap = FaceBitmaps.resultBitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        FaceBitmaps.resultBitmap.eraseColor(Color.RED);
        SharedState.adsEnabled = true;
        SharedState.interstitialAdUnitId = "interstitial-unit";
        FatifyResult screen = Robolectric.buildActivity(FatifyResult.class).setup().get();

        // save and retry go through the interstitial, which closes at once
        screen.findViewById(R.id.save).performClick();
        // Saving writes one file into the "Make Me Old" folder of external storage, named Square_,
        // eight digits, an underscore, six digits and .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Make Me Old").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Square_\\d{8}_\\d{6}\\.jpg"));

        screen.findViewById(R.id.share).performClick();
        // Until the storage state is set to mounted, sharing fails with this toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save to temporary location"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.share).performClick();
        // The launched intent wraps the share intent in EXTRA_INTENT; its stream points to a
        // non-empty file.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);

        ImageView image = screen.theImage;
        // Pixel (20, 30) is the centre of the 40 by 60 bitmap.
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 30));
        // The first shake clears firstShow and shows the clean bitmap, whose pixel is 0; the
        // second shows the red result again.
        shake(screen);
        assertFalse(screen.firstShow);
        assertEquals(0, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 30));
        shake(screen);
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 30));

        screen.findViewById(R.id.retry).performClick();
        // Retry, also behind the interstitial, finishes the result screen.
        assertTrue(screen.isFinishing());
    }

    /** Three quick swings of the accelerometer. */
    static void shake(FatifyResult screen) {
        // Three readings swing the x axis between +20 and -20.
        for (int i = 0; i < 3; i++) {
            screen.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{i % 2 == 0 ? 20 : -20, 0, 0}).build());
        }
    }
}
