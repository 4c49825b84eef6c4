/*
 * Finds one face in a 480-pixel-wide greyscale copy of FaceBitmaps.faceBitmap and maps its
 * midpoint and eye distance back to full-size pixels. It then crops the region around the face
 * from the bitmap argument, scales it to screen width, and stores the result in
 * FaceBitmaps.faceBitmap and cleanFaceBitmap. Four markers are placed on the crop in order: left
 * eye, right eye, mouth, chin. When no face is found it returns false and leaves the bitmaps and
 * markers unchanged.
 */
package app.photo.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.belnotor.oldage.oldify.your.face.MainActivity;
import com.belnotor.oldage.oldify.your.face.R;

import java.util.ArrayList;

public class FaceMarkerDetector {

    public Bitmap sourceBitmap;
    public Bitmap scaledBitmap;
    public Bitmap overlayBitmap;
    public ArrayList<FaceMarker> markers = new ArrayList<FaceMarker>();
    public int selectedMarker = -1;
    public Context context;

    public FaceMarkerDetector(Context context) {
        this.context = context;
    }

    /**
     * Ids follow insertion order, so after a successful detection 0 to 3 are the left eye, right
     * eye, mouth and chin; any id at or past the end gives null.
     */
    public FaceMarker getMarker(int id) {
        if (id < markers.size()) {
            return markers.get(id);
        }
        return null;
    }

    // Number of faces to detect
    static final int noFace = 1;

    public boolean detectFace(Bitmap bitmap) {

        // scale image
        double originalWidth = FaceBitmaps.faceBitmap.getWidth();
        // Example: a 1200-pixel-wide image gives a scale of 0.4, so the detector sees a 480-wide
        // copy.
        final float scale = (float) (480 / originalWidth);
        Bitmap source = FaceBitmaps.faceBitmap;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);

        // Constructor takes 3 parameters will width, height and how many faces to detect
        FaceDetector.Face[] faceRes = new FaceDetector.Face[noFace];
        FaceDetector detector = new FaceDetector(scaled.getWidth(), scaled.getHeight(), noFace);

        // Android's FaceDetector needs an RGB_565 bitmap; drawing through a zero-saturation filter
        // also makes the copy grey.
        Bitmap greyBitmap = Bitmap.createBitmap(scaled.getWidth(),
                scaled.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(greyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(scaled, 0, 0, paint);

        int noFaces = detector.findFaces(greyBitmap, faceRes);
        System.gc();

        if (noFaces <= 0) {
            return false;
        }

        FaceDetector.Face face = faceRes[0];
        PointF mid = new PointF();
        face.getMidPoint(mid);
        // Dividing by scale converts back to original pixels: an eye distance of 40 at scale 0.4
        // becomes 100.
        float eyeDistance = face.eyesDistance() / scale;

        float xPos = (mid.x / scale);
        float yPos = (mid.y / scale);

        Matrix matrix = new Matrix();

        // step2: scale face preview

        float previewScale = (MainActivity.screenWidth / (3 * eyeDistance));
        matrix.setScale(previewScale, previewScale);

        // The crop box starts 1.5 eye distances left of and 2 above the midpoint and is 3 by 4.5
        // eye distances. It is clipped at 0 and shrunk at the right and bottom edges. For a
        // midpoint of (500, 600) and distance 100 this gives x=350, y=400, 300 by 450. Because the
        // crop uses the bitmap argument with coordinates measured on FaceBitmaps.faceBitmap, both
        // must share dimensions.
        int x = (int) (xPos - (eyeDistance * 1.5));
        x = (x > 0) ? x : 0; // make sure x position is greater than 0

        int y = (int) (yPos - (eyeDistance * 2));
        y = (y > 0) ? y : 0; // make sure y position is greater than 0

        int width = (int) (eyeDistance * 3);
        width = (int) (x + eyeDistance * 3) > bitmap.getWidth() ? bitmap.getWidth() - x : width;
        int height = (int) (eyeDistance * 4.5);
        height = (int) (y + eyeDistance * 4.5) > bitmap.getHeight() ? bitmap.getHeight() - y : height;

        // Markers are cleared only after a face is found, so a failed detection keeps the previous
        // markers.
        markers.clear();
        // step3: scaled face from original bitmap
        FaceBitmaps.faceBitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);

        // create clean copy
        FaceBitmaps.cleanFaceBitmap  = Bitmap.createBitmap(FaceBitmaps.faceBitmap);

        // step4: put markers

        Bitmap eyebitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.markers_eye);
        // The eyes sit half an eye distance either side of the midpoint, the mouth 1 below it and
        // the chin 1.8 below. Each point is shifted by the crop origin, then multiplied by
        // previewScale.
        FaceMarker leftEye = new FaceMarker(eyebitmap, ((xPos - x) - (eyeDistance / 2)) * previewScale, (yPos - y) * previewScale);
        // Markers start non-draggable, since FaceMarker's flag defaults to false. With the example
        // numbers the midpoint lies at (150, 200) in the crop, so the left eye is at (100 × 3.6,
        // 200 × 3.6) = (360, 720).
        markers.add(leftEye);
        FaceMarker rightEye = new FaceMarker(eyebitmap, ((xPos - x) + (eyeDistance / 2)) * previewScale, (yPos - y) * previewScale);
        markers.add(rightEye);

        Bitmap mouthbitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.markers_mouth);
        // With the same numbers the mouth lands at (540, 1080), and the chin below at (540, 1368).
        FaceMarker mouth = new FaceMarker(mouthbitmap, (xPos - x) * previewScale, ((yPos - y) + eyeDistance) * previewScale);
        markers.add(mouth);

        Bitmap chinbitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.markers_chin);
        FaceMarker chin = new FaceMarker(chinbitmap, (xPos - x) * previewScale, ((yPos - y) + (eyeDistance * 1.8f)) * previewScale);
        markers.add(chin);

        return true;
    }
}
