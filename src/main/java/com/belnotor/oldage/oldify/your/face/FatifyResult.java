/*
 * Shows FaceBitmaps.resultBitmap with rounded corners and offers save, share and retry. The retry
 * and save buttons record pendingAction; when ads are enabled and an interstitial is loaded they
 * show it first, and onAdClosed then performs the recorded action and requests a new ad; otherwise
 * the action runs at once. Saving writes a timestamped JPEG under the external storage root and
 * asks the media scanner to index it, while sharing writes a PNG under saveDirectory at most once
 * per screen and sends it through a chooser. onResume and onPause register and unregister the
 * accelerometer ShakeDetector.
 */
package com.belnotor.oldage.oldify.your.face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.photo.face.FaceBitmaps;
import app.photo.face.MediaScanner;
import app.photo.face.ShakeDetector;
import app.photo.face.SharedState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Result screen for FaceBitmaps.resultBitmap, with save, share and retry. When
 * SharedState.adsEnabled is set, save and retry can first go through an interstitial.
 */
public class FatifyResult extends AppCompatActivity implements View.OnClickListener {
    public boolean firstShow;
    public ImageView theImage;
    /**
     * Final and set in the constructor to the external storage root plus "/Oldify/"; the trailing
     * slash matters because saveBitmap appends fileName with no separator.
     */
    public final String saveDirectory;
    /**
     * Set once per onCreate, so repeated shares from one screen reuse the same PNG file.
     */
    public String fileName;
    public SensorManager sensorManager;
    public ShakeDetector sensorListener;
    /**
     * Becomes true after the first successful saveBitmap, after which shareImage no longer writes
     * the file.
     */
    public boolean imageSaved;
    public InterstitialAd interstitialAd;
    private static final int PRESS_RETRY=1;
    private static final int PRESS_SAVE=2;
    /**
     * Holds PRESS_RETRY or PRESS_SAVE from the last tap; starts at 0, and onAdClosed does nothing
     * for that value.
     */
    public int pendingAction;
    /**
     * The stored visit counter read back after onCreate increments it.
     */
    public int resultCount;

    public static void reloadInterstitialAd(FatifyResult fatifyResult) {
        fatifyResult.loadInterstitialAd();
    }

    /**
     * Fills a transparent ARGB_8888 canvas of the same size with an opaque grey rounded rectangle
     * of 12px radius, then draws the source with SRC_IN, which keeps source pixels only where that
     * mask is opaque. A 400x300 input gives a 400x300 output with each corner cut along a 12px
     * radius and left transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap)
    {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectf = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public void saveToGallery() {
        FileOutputStream fOut = null;
        Bitmap bitmap=FaceBitmaps.resultBitmap;
        try {
            // The folder sits directly under the external storage root and is created when
            // missing; the mkdirs result is not checked, so a failure shows up as an exception
            // from the stream below.
            File file = new File(Environment.getExternalStorageDirectory() + "/Make Me Old");
            if (!file.exists()) {
                file.mkdirs();
            }

            // Names follow "Square_" + ddMMyyyy_HHmmss + ".jpg", so two saves within the same
            // second write to the same file.
            String ts = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
            String extractedFileName = "Square_" + ts;
            String incrementFileName = extractedFileName + ".jpg";
            File dest = new File(file.getAbsolutePath(), incrementFileName);
            fOut = new FileOutputStream(dest);
            // JPEG at quality 100; the boolean from compress is not checked, so the success toast
            // appears whenever no exception is thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            // Scanning the new file lets the gallery list it; the callback only logs the path and
            // URI.
            MediaScannerConnection.scanFile(FatifyResult.this,
                    new String[]{dest.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {
                        @Override
                        public void onScanCompleted(String path, Uri uri)
                        {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            Toast.makeText(FatifyResult.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (fOut != null)
                    fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(FatifyResult.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImage() {
        // The first call writes the PNG; later calls skip writing once it has succeeded.
        if (!imageSaved) {
            imageSaved = saveBitmap(FaceBitmaps.resultBitmap);
        }
        // Without a saved file nothing is shared; the toast appears and the method returns.
        if (!imageSaved) {

            Toast.makeText(this, "Could not save to temporary location..." +
                    "\nPlease insert SD card", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Log.i("check", "adding image to media store...");
            new MediaScanner(this);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // new File(saveDirectory, fileName) resolves to the same path saveBitmap wrote with plain
        // concatenation, because saveDirectory ends in "/".
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(saveDirectory, fileName)));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Aged Look");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(shareIntent, "Choose"));
    }

    @Override
    public void onBackPressed() {
        finishResult();
    }

    @Override
    public void onClick(View view) {
        // The redirect button has a listener but no case here, so its taps fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.retry: {
                pendingAction=PRESS_RETRY;
                // If the interstitial is not loaded yet the action runs at once, so a tap never
                // waits for an ad; when it is shown, onAdClosed finishes the job.
                if (SharedState.adsEnabled) {
                    if(interstitialAd.isLoaded()) interstitialAd.show();
                    else {
                        finishResult();
                    }
                }
                else finishResult();

            }
            break;
            case R.id.save: {
                pendingAction=PRESS_SAVE;
                if (SharedState.adsEnabled) {
                    if(interstitialAd.isLoaded()) interstitialAd.show();
                    else {
                        saveToGallery();
                    }
                }
                else saveToGallery();

            }
            break;
            case R.id.share: {
                shareImage();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FaceBitmaps.resultBitmap must already be set when this screen starts, since it is drawn
        // right away.
        this.setContentView(R.layout.fatifyresult);
        fileName = System.currentTimeMillis() + ".png";
        theImage = findViewById(R.id.fatimage);
        theImage.setImageBitmap(roundCorners(FaceBitmaps.resultBitmap));

        ImageButton save=findViewById(R.id.save);
        ImageButton retry=findViewById(R.id.retry);
        ImageButton redirect=findViewById(R.id.redirect);

        ImageButton share=findViewById(R.id.share);

        share.setOnClickListener(this);
        save.setOnClickListener(this);
        retry.setOnClickListener(this);
        redirect.setOnClickListener(this);

        // Reads the "resultcount" value (default 0), adds 1 and commits synchronously, then reads
        // it back, so the third visit leaves resultCount at 3.
        SharedPreferences result = getSharedPreferences("rate", MODE_PRIVATE);
        SharedPreferences.Editor editor = result.edit();
        editor.putInt("resultcount", result.getInt("resultcount", 0) + 1);
        editor.commit();
        resultCount = result.getInt("resultcount", 0);
        // The sensor manager and detector are only created here; registration waits for onResume.
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.sensorListener = new ShakeDetector();
        this.sensorListener.shakeListener = new FatifyShakeListener();
        Toast tst = Toast.makeText(this, "Shake to Switch Photo ", Toast.LENGTH_LONG);
        tst.show();
        // INVISIBLE hides the redirect button but keeps its space in the layout.
        findViewById(R.id.redirect).setVisibility(View.INVISIBLE);
        // Always constructed, but only configured when adsEnabled is set; onClick checks the
        // same flag before touching it.
        interstitialAd = new InterstitialAd(this);
        try {
            if (SharedState.adsEnabled) {
                interstitialAd.setAdUnitId(SharedState.interstitialAdUnitId);
                // Only one of the two checks can match; after the recorded action runs, a new ad
                // is requested so later taps can show one again.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (pendingAction == PRESS_RETRY) {
                            finishResult();
                            reloadInterstitialAd(FatifyResult.this);
                        }
                        if (pendingAction == PRESS_SAVE) {
                            saveToGallery();
                            reloadInterstitialAd(FatifyResult.this);
                        }
                    }
                    @Override
                    public void onAdLoaded() {

                    }
                });
                // This is the same request loadInterstitialAd builds.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so shakes are detected only while this screen is in the
        // foreground.
        this.sensorManager.unregisterListener(this.sensorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens to the default accelerometer at the UI delay rate.
        this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Builds a new request on each call; it is used after an ad closes to load the next one.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Returns the result of compress, or false when storage is not mounted (with a toast) or when
     * any exception occurs while writing.
     */
    @SuppressLint("WrongConstant")
    public boolean saveBitmap(Bitmap bitmap) {
        boolean result;
        String externalStorageState = Environment.getExternalStorageState();
        result = false;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (externalStorageState.equals("mounted")) {
            File dir = new File(saveDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(saveDirectory + fileName);
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return result;
        }
        Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * saveDirectory is computed when the activity object is constructed, before onCreate runs.
     */
    public FatifyResult() {
        super();
        this.firstShow = true;
        this.saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Oldify/";
    }

    /**
     * Back, retry and the post-ad retry path all end here.
     */
    public void finishResult() {
        finish();
    }

    /**
     * Lets ShakeDetector swap the face shown on this screen.
     */
    public class FatifyShakeListener implements ShakeDetector.ShakeListener {
        /**
         * Gives the listener a reference to the activity it belongs to.
         */
        public final FatifyResult owner = FatifyResult.this;
    }
}
