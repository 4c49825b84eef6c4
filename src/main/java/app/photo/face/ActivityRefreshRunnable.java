package app.photo.face;

import com.belnotor.oldage.oldify.your.face.MainActivity;

/**
 * Resets the face view of the detection task's owner activity when run.
 */
public class ActivityRefreshRunnable implements Runnable {
  public final MainActivity.DetectFaceTask activityHolder;

  public ActivityRefreshRunnable(MainActivity.DetectFaceTask activity) {
    activityHolder = activity;
  }

  @Override
  public void run() {
    activityHolder.owner.faceView.reset();
  }
}
