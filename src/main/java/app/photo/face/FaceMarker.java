/*
 * A marker bitmap drawn centred on (x, y), which can be moved by drag deltas while draggable and
 * is held inside the view bounds stored in FaceBitmaps.
 */
package app.photo.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class FaceMarker {

    public float x;
    public float y;
    public Bitmap bitmap;
    public boolean draggable;

    public FaceMarker(Bitmap bitmap, float fx, float fy) {
        this.bitmap = bitmap;
        x = fx;
        y = fy;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(0, x, y);
        // Subtracting half the bitmap size makes (x, y) the bitmap's centre.
        canvas.drawBitmap(bitmap, x - ((float) bitmap.getWidth() / 2), y - ((float) bitmap.getHeight() / 2), null);
        canvas.restore();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void moveBy(float x, float y) {
        if (draggable) {

            this.x+= x;
            this.y += y;

            // limit marker to view width
            if (this.x < 0) {
                // Below zero the move is undone rather than clamped: from x=5, moveBy(-8, 0) gives
                // -3 and then returns to 5. Past the far edge the value is clamped to viewWidth
                // exactly.
                this.x -= x;
            }

            if (this.x > FaceBitmaps.viewWidth) {
                this.x = FaceBitmaps.viewWidth;
            }

            // limit marker to view height
            if (this.y < 0) {
                this.y -= y;
            }
            if (this.y > FaceBitmaps.viewHeight) {
                this.y = FaceBitmaps.viewHeight;
            }
        }
    }
}
