package app.photo.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The face view of MainActivity. It finds the face in its picture off the UI thread, draws the
 * cropped face with its eye, mouth and chin markers, lets a marker be dragged, and applies the fat
 * effect around the markers' places. The bitmaps are static so FatifyResult can show them.
 */
public class FaceBitmaps extends View {

    public static Bitmap faceBitmap;
    public static Bitmap cleanFaceBitmap;
    public static Bitmap resultBitmap;
    public static int viewWidth;
    public static int viewHeight;

    public FaceMarkerDetector detector;
    public FaceDetectionListener listener;
    public float lastX;
    public float lastY;

    public FaceBitmaps(Context context) {
        super(context);
        detector = new FaceMarkerDetector(context);
    }

    public void setFaceDetectionListener(FaceDetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the picture as faceBitmap and looks for a face in it on a background thread. The
     * listener is told on the UI thread.
     */
    public void setImage(final Bitmap bitmap) {
        faceBitmap = bitmap;
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean found = detector.detectFace(bitmap);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        if (listener != null) {
                            listener.onDetectionComplete(found);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (faceBitmap != null) {
            canvas.drawBitmap(faceBitmap, 0, 0, null);
        }
        for (FaceMarker marker : detector.markers) {
            marker.draw(canvas);
        }
    }

    /**
     * A touch near a marker selects it; moving drags it until the touch ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                detector.selectedMarker = -1;
                float nearest = 48;
                for (int i = 0; i < detector.markers.size(); i++) {
                    FaceMarker marker = detector.getMarker(i);
                    float distance = (float) Math.hypot(marker.x - x, marker.y - y);
                    if (distance < nearest) {
                        nearest = distance;
                        detector.selectedMarker = i;
                    }
                }
                if (detector.selectedMarker >= 0) {
                    detector.getMarker(detector.selectedMarker).setDraggable(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (detector.selectedMarker >= 0) {
                    detector.getMarker(detector.selectedMarker).moveBy(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (detector.selectedMarker >= 0) {
                    detector.getMarker(detector.selectedMarker).setDraggable(false);
                    detector.selectedMarker = -1;
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * The fat effect: the cheeks, level with the mouth and outside the eyes, and the chin of
     * cleanFaceBitmap are pushed out from the middle of the face, each within three quarters of
     * the eye distance of its place. The result goes to faceBitmap and resultBitmap.
     */
    public void reset() {
        FaceMarker leftEye = detector.getMarker(0);
        FaceMarker rightEye = detector.getMarker(1);
        FaceMarker mouth = detector.getMarker(2);
        FaceMarker chin = detector.getMarker(3);
        float eyeDistance = Math.max(1, (float) Math.hypot(rightEye.x - leftEye.x, rightEye.y - leftEye.y));
        float radius = eyeDistance * 0.75f;

        int width = cleanFaceBitmap.getWidth();
        int height = cleanFaceBitmap.getHeight();
        int[] pixels = new int[width * height];
        cleanFaceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = pushOut(pixels, width, height, leftEye.x - eyeDistance / 2, mouth.y, radius, mouth.x, mouth.y);
        pixels = pushOut(pixels, width, height, rightEye.x + eyeDistance / 2, mouth.y, radius, mouth.x, mouth.y);
        pixels = pushOut(pixels, width, height, chin.x, chin.y, radius, mouth.x, mouth.y);

        faceBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        resultBitmap = faceBitmap;
        invalidate();
    }

    /**
     * Within the disc of the given radius around (cx, cy), moves the picture away from the point
     * (fromX, fromY): by 0.3 radius at the centre, falling to nothing at the rim.
     */
    public static int[] pushOut(int[] pixels, int width, int height, float cx, float cy, float radius, float fromX, float fromY) {
        int[] out = pixels.clone();
        int top = Math.max(0, (int) (cy - radius));
        int bottom = Math.min(height - 1, (int) (cy + radius));
        int left = Math.max(0, (int) (cx - radius));
        int right = Math.min(width - 1, (int) (cx + radius));
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float t = (float) Math.hypot(x - cx, y - cy) / radius;
                float away = (float) Math.hypot(x - fromX, y - fromY);
                if (t >= 1 || away == 0) {
                    continue;
                }
                float shift = 0.3f * radius * (1 - t) * (1 - t) / away;
                int sx = Math.min(width - 1, Math.max(0, Math.round(x - (x - fromX) * shift)));
                int sy = Math.min(height - 1, Math.max(0, Math.round(y - (y - fromY) * shift)));
                out[y * width + x] = pixels[sy * width + sx];
            }
        }
        return out;
    }
}
