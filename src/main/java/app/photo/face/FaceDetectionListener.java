package app.photo.face;

/**
 * Told on the UI thread whether FaceBitmaps found a face in its picture.
 */
public interface FaceDetectionListener {
    void onDetectionComplete(Boolean detection);
}
