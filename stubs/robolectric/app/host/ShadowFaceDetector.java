/*
 * Stand-in for android.media.FaceDetector, whose native part Robolectric lacks (it finds no face in
 * any bitmap there). Registered for every Robolectric run in robolectric.properties. It finds a
 * face from the bitmap's pixels: two dark, eye-sized spots side by side, apart from the border.
 */
package app.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    @RealObject
    FaceDetector realDetector;

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
    }

    /** Fills faces[0] with the eyes' midpoint and distance and returns 1, or returns 0. */
    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Dark spots: 4-connected regions of dark pixels, as [size, sum x, sum y, box width, box height].
        List<float[]> spots = new ArrayList<>();
        boolean[] seen = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        for (int start = 0; start < pixels.length; start++) {
            if (seen[start] || !dark(pixels[start])) {
                continue;
            }
            int head = 0, tail = 0, minX = width, maxX = 0, minY = height, maxY = 0;
            float sumX = 0, sumY = 0;
            boolean border = false;
            seen[start] = true;
            queue[tail++] = start;
            while (head < tail) {
                int p = queue[head++], x = p % width, y = p / width;
                sumX += x;
                sumY += y;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                border |= x == 0 || y == 0 || x == width - 1 || y == height - 1;
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && dark(pixels[n])) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            if (!border && tail >= pixels.length / 5000 && tail <= pixels.length / 50) {
                spots.add(new float[]{tail, sumX / tail, sumY / tail, maxX - minX + 1, maxY - minY + 1});
            }
        }

        // The eyes: the largest pair of similar spots, level and apart by more than twice their width.
        float[] left = null, right = null;
        for (float[] a : spots) {
            for (float[] b : spots) {
                float dx = b[1] - a[1], dy = Math.abs(b[2] - a[2]);
                boolean pair = dx > 2 * Math.max(a[3], b[3]) && dy < dx / 4 && Math.max(a[0], b[0]) < 2 * Math.min(a[0], b[0]);
                if (pair && (left == null || a[0] + b[0] > left[0] + right[0])) {
                    left = a;
                    right = b;
                }
            }
        }
        if (left == null) {
            return 0;
        }
        Constructor<FaceDetector.Face> constructor = FaceDetector.Face.class.getDeclaredConstructor(FaceDetector.class);
        constructor.setAccessible(true);
        FaceDetector.Face face = constructor.newInstance(realDetector);
        ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        ReflectionHelpers.setField(face, "mMidPointX", (left[1] + right[1]) / 2);
        ReflectionHelpers.setField(face, "mMidPointY", (left[2] + right[2]) / 2);
        ReflectionHelpers.setField(face, "mEyesDist", (float) Math.hypot(right[1] - left[1], right[2] - left[2]));
        faces[0] = face;
        return 1;
    }

    static boolean dark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 64000;
    }
}
