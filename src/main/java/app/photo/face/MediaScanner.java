package app.photo.face;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.belnotor.oldage.oldify.your.face.FatifyResult;

/**
 * Used to create a connection to the Android MediaStore and scan the saved image file.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public final FatifyResult activity;
    public MediaScannerConnection mediaConnection;

    /**
     * The connection is opened at once, but the scan only starts when onMediaScannerConnected
     * fires, so the activity's save directory and file name must already be set.
     */
    public MediaScanner(FatifyResult activity) {
        this.activity = activity;
        mediaConnection = new MediaScannerConnection(this.activity.getApplicationContext(), this);
        mediaConnection.connect();
        Log.i("check", "Connection to MediaStore created...");

    }


    @Override
    public void onMediaScannerConnected() {
        //Only scan the exact file saved as opposed to the entire filesystem.
        mediaConnection.scanFile(activity.saveDirectory + activity.fileName , //Path to the file
        "image/jpg"); //Mime type
        Log.i("check", "mImageSavePath scanning started..." + activity.saveDirectory + activity.fileName);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnect after this one scan so the MediaStore connection is not left open.
        mediaConnection.disconnect();
        Log.i("check", "scanning completed...");
    }
}
