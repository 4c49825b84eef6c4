/*
 * Lets the user pick a face photo from the gallery or take one with the camera, then hands its
 * location to MainActivity under the "URI" extra. Gallery picks use request code 1 and camera
 * captures use request code 2, and both results arrive in onActivityResult. When ads are enabled,
 * the gallery button first shows a loaded interstitial, and its onAdClosed starts the pick and
 * loads the next ad. The camera button asks for the CAMERA permission with code 100 when it is
 * missing instead of opening the camera. Back exits at once when a network is connected; otherwise
 * it needs a second press within 5 seconds.
 */
package com.belnotor.oldage.oldify.your.face;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.photo.face.SharedState;

import java.io.File;
import java.io.IOException;

public class ImageChooser extends AppCompatActivity {

    public ImageView galleryButton;
    public ImageView cameraButton;
    public InterstitialAd interstitialAd;

    /**
     * True for 5 seconds after the first back press made without a network connection.
     */
    public boolean exitPending=false;
    /**
     * The FileProvider URI of the camera output file; photoPath holds the same file's absolute
     * path.
     */
    public Uri photoUri;
    public String photoPath;

    public static void reloadInterstitialAd(ImageChooser imageChooser) {
        imageChooser.loadInterstitialAd();
    }

    /**
     * Does nothing unless some app handles ACTION_IMAGE_CAPTURE.
     */
    public void openCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                // createTempFile takes ".png" as the prefix and ".jpg" as the suffix, so the file
                // name starts with ".png", has random digits in between, and ends with ".jpg"; it
                // lives in the app-specific external pictures folder.
                photoFile = File.createTempFile(".png", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                photoPath = photoFile.getAbsolutePath();
            } catch (IOException e) {
                Toast.makeText(this,"Photo file can't be created, please try again",Toast.LENGTH_SHORT).show();
                return;
            }

            if(photoFile!=null) {
                // The authority must match the FileProvider declared for the app; EXTRA_OUTPUT
                // makes the camera app write the full image to this file, which is why the result
                // intent's data may be empty.
                photoUri = FileProvider.getUriForFile(this, "com.belnotor.oldage.oldify.your.face.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, 2);
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            // A gallery pick goes on only with RESULT_OK, a non-null intent and a non-null data
            // URI; anything else is silently ignored.
            case 1:
                if (resultCode == RESULT_OK) {
                    // Get the Image from data
                    if (imageReturnedIntent != null) {
                        Uri selectedImageUri = imageReturnedIntent.getData();
                        if (null != selectedImageUri) {
                                Intent intent = new Intent(ImageChooser.this, MainActivity.class);
                                intent.putExtra("URI", selectedImageUri.toString());

                                startActivity(intent);

                        }
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(ImageChooser.this, MainActivity.class);
                    // photoUri can be null when the activity was recreated; the result intent's
                    // data is the fallback, and if that is also null the result is dropped.
                    if(photoUri==null) {
                            if (imageReturnedIntent != null) {
                                photoUri = imageReturnedIntent.getData();
                            }
                            if(photoUri==null) return;
                    }
                    // The camera path sends the file path (or, when the activity was recreated and
                    // lost it, the URI), while the gallery path sends a content URI string, so
                    // MainActivity receives either form under "URI".
                    intent.putExtra("URI", photoPath != null ? photoPath : photoUri.toString());

                    startActivity(intent);
                }
        }
    }

    @Override
    public void onBackPressed() {

        boolean networkAvailable=isNetworkAvailable();
        // Online, only this activity finishes.
        if(networkAvailable) finish();
        else{
            if (exitPending)
            {
                // The second offline press within the window calls super and then finishAffinity,
                // which also finishes the activities below this one in the task that share its
                // affinity.
                super.onBackPressed();
                finishAffinity();
            }
            else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 5000 ms, so a second press after that starts the countdown
                // again.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 5000);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagechooser);
        galleryButton = findViewById(R.id.imagegallery);
        cameraButton=findViewById(R.id.imagecamera);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ad is shown, the pick is not started here; onAdClosed starts it.
                if (SharedState.adsEnabled) {
                    if (interstitialAd.isLoaded()) interstitialAd.show();
                    else {
                       Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                       startActivityForResult(i, 1);
                    }
                } else {
                    Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);
                }
            }
        });
        // Always constructed, but configured and loaded only when adsEnabled is set, the same flag
        // the gallery click checks first.
        interstitialAd = new InterstitialAd(this);
        try {
            if (SharedState.adsEnabled) {
                interstitialAd.setAdUnitId(SharedState.interstitialAdUnitId);

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 1);
                        reloadInterstitialAd(ImageChooser.this);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // A tap without the permission only requests it and does not open the camera.
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                }
                else openCamera();
            }
        });
        // Adds a banner the same way AdViewExitActivity.loadBannerAd does.
        try {
            if (SharedState.adsEnabled) {
                final AdView mAdview = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdview.setAdUnitId(SharedState.bannerAdUnitId);
                mAdview.setAdSize(AdSize.BANNER);
                mAdview.loadAd(adRequest);

                LinearLayout adLayout = findViewById(R.id.l_adview);
                adLayout.addView(mAdview);
            }
        } catch (Exception e) {
        }
    }

    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * True only when there is active network info that is both available and connected; any
     * exception counts as offline, which sends back presses into the double-press path.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager mgr = (ConnectivityManager) this.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            return ((info != null) && (info.isAvailable()) && info.isConnected());
        } catch (Exception e) {
            return false;
        }
    }


}
