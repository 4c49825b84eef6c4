/*
 * Reads an image URI string from the launching intent, decodes that image and scales it to the
 * screen width. It then places the image in a FaceBitmaps view and registers itself as that view's
 * FaceDetectionListener. In onDetectionComplete, a positive result hides the loading views and
 * shows the effect button and the face view; a negative one shows a toast and closes the activity.
 * Pressing the effect button disables it, shows a waiting view and runs DetectFaceTask, which
 * posts an ActivityRefreshRunnable to the UI thread and then opens FatifyResult and finishes this
 * activity.
 */
package com.belnotor.oldage.oldify.your.face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.image.bitmap.util.BitmapLoader;
import app.photo.face.FaceDetectionListener;
import app.photo.face.FaceBitmaps;
import app.photo.face.ActivityRefreshRunnable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements FaceDetectionListener{

    /**
     * doInBackground runs off the UI thread, so the refresh work is posted with runOnUiThread;
     * onPostExecute then runs on the UI thread once doInBackground has returned.
     */
    public class DetectFaceTask extends AsyncTask<Void, Void, Void> {
        /**
         * Keeps the enclosing activity reachable by any code that holds only the task.
         */
        public final MainActivity owner = MainActivity.this;

        @Override
        public void onPreExecute() {
        }


        @Override
        public Void doInBackground(Void... params) {


            runOnUiThread(new ActivityRefreshRunnable(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            faceView.invalidate();
            Intent intent = new Intent(MainActivity.this, FatifyResult.class);

            startActivity(intent);
            // Finishing here removes this screen, so going back from FatifyResult does not return
            // to it.
            MainActivity.this.finish();
        }
    }

    public FaceBitmaps faceView;

    public ProgressDialog progressDialog;

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Disabling the button before the task starts means a second tap cannot launch another
            // DetectFaceTask while one is running.
            if( v.getId() == R.id.fateffect)
            {
                findViewById(R.id.fateffect).setEnabled(false);
                findViewById(R.id.waiting).setVisibility(View.VISIBLE);

                new DetectFaceTask().execute();

            }

        }
    };

    /**
     * Static and filled in onCreate; they read 0 until an instance of this activity has been
     * created.
     */
    public static int screenWidth;
    public static int screenHeight;

    public Bitmap loadInputBitmap() {
        Intent i = getIntent();
        // The launching intent must carry a "URI" string extra.
        Uri uri = Uri.parse(i.getStringExtra("URI"));
        return decodeScaledBitmap(uri);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        Bitmap bitmap = loadInputBitmap();
        // A null decode ends the activity before any view is built or listener registered.
        if(bitmap==null)
        {
            finish();
            return;
        }


            faceView = new FaceBitmaps(this);
            faceView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));

            // Scale to the screen width, keeping the aspect ratio.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int)(bitmap.getHeight()*screenWidth/(bitmap.getWidth()*1.0f)), true);

            // For a 1000x1500 image on a 720-pixel-wide screen, the height is 1500*720/1000.0 =
            // 1080, giving 720x1080; the final int cast drops any fraction.
            faceView.setImage(scaledBitmap);
            // faceView stays invisible until onDetectionComplete reports a face.
            faceView.setFaceDetectionListener(this);

        RelativeLayout layLayout = findViewById(R.id.fatlayout);
        faceView.setVisibility(View.INVISIBLE);
        layLayout.addView(faceView);


        findViewById(R.id.fateffect).setOnClickListener(buttonClickListener);
        ImageView img = findViewById(R.id.waiting_loading);

        // Pivots at half the image's own width and height, so the spinner turns about its centre:
        // one full turn every 1000 ms, linear speed, repeating without end.
        Animation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(1000);

              img.startAnimation(rotate);

    }


    @Override
    public void onDestroy() {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * First reads only the bounds: with inJustDecodeBounds set, decodeStream fills outWidth and
     * outHeight without allocating pixels. It then asks BitmapLoader for the image at those same
     * dimensions.
     */
    public Bitmap decodeScaledBitmap(Uri imageUri) {

        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // Read only the image bounds first.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, o);
        int width_org = o.outWidth;
        int height_org = o.outHeight;

        try {
            InputStream again = getContentResolver().openInputStream(imageUri);
            if (again != null)
                again.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (width_org < height_org) {
            float scaleFactor = 1.0f;

            // With scaleFactor 1.0, a 3000x4000 portrait image requests exactly 3000x4000.
            int imWidth = (int) (width_org * (scaleFactor));
            int imHeight = (int) (height_org * (scaleFactor));


            Bitmap loadedImageBm = BitmapLoader.decodeSampledBitmap(this,
                    imageUri, imWidth, imHeight);

            // The bounds stream is closed on both return paths; a null stream from a failed open
            // is skipped.
            try {
                if(is!=null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return (loadedImageBm);
        }
        int imWidth = (int) (width_org * 1.0f);
        int imHeight = (int) (height_org * 1.0f);

        Bitmap loadedImageBm = BitmapLoader.decodeSampledBitmap(this,
                imageUri, imWidth, imHeight);

        try {
            if(is!=null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loadedImageBm;

    }

    @Override
    public void onDetectionComplete(Boolean detection) {

        // detection is unboxed, so it must not be null.
        if(detection)
        {
            RelativeLayout r= findViewById(R.id.loadingparent);
            r.setVisibility(View.INVISIBLE);
            findViewById(R.id.frontface).setVisibility(View.INVISIBLE);
            findViewById(R.id.fateffect).setVisibility(View.VISIBLE);
            faceView.setVisibility(View.VISIBLE);

        }else
        {
            Toast.makeText(getApplicationContext(), "No face Detected ,Please select another image", Toast.LENGTH_LONG).show();

            // Closing after the toast returns the user to the previous screen to pick another
            // image.
            finish();
        }

    }
}
