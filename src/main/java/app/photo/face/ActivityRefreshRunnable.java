/*
 * Resets the owning activity's face view, which it reaches through the held detection task when it
 * runs.
 */
package app.photo.face;

import com.belnotor.oldage.oldify.your.face.MainActivity;

public class ActivityRefreshRunnable implements Runnable {
  public final MainActivity.DetectFaceTask task;

  public ActivityRefreshRunnable(MainActivity.DetectFaceTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.owner.faceView.reset();
  }
}
