package app.photo.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.belnotor.oldage.oldify.your.face.FatifyResult;

/**
 * Implementation of the SensorEventListener interface that detects shakes and toggles the shown face image.
 */
public class ShakeDetector implements SensorEventListener {


    /*
     * Interface used to allow the calling class to handle a shake event.
     */
    public interface ShakeListener {
    }

    public float lastX = 0;
    public float lastY = 0;
    public float lastZ = 0;
    public long lastShakeTime;
    public int shakeCount = 0;
    public long firstShakeTime = 0;
    public ShakeListener shakeListener;

    //Thresholds used to detect a shake.
    private final int DELTA_THRESHOLD = 10;
    private final int SHAKE_THRESHOLD = 3;
    private final int SHAKE_TIME_THRESHOLD = 200; //Threshold of amount of time that should elapse before a shake is not valid.
    private final int FINAL_SHAKE_THRESHOLD = 400; //Threshold of the TOTAL amount of time before the shake is not valid.

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Needs at least three values, as an accelerometer gives.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //Calculate the change in values from the last sensor update.
        float deltaX = Math.abs((x + y + z) - lastX - lastY - lastZ);

        //If there is enough of a change, then process and possibly pass along the shake event.
        if (deltaX > DELTA_THRESHOLD) {
            long currentTime = System.currentTimeMillis();


            //If it's the first shake being recorded, save the time that shake started.
            if (firstShakeTime == 0) {
                firstShakeTime = currentTime;
                lastShakeTime = currentTime;
            }

            //Has enough time passed between this shake and the last shake to be considered part of this shake event? If so, then increment the shake count.
            if ((currentTime - lastShakeTime) < SHAKE_TIME_THRESHOLD) {

                lastShakeTime = currentTime;
                shakeCount++;

                //Remember the current values.
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];


                //If there are enough shakes in a small amont of time, then a valid shake has been detected.
                if (shakeCount >= SHAKE_THRESHOLD && (currentTime - firstShakeTime) < FINAL_SHAKE_THRESHOLD) {

                    // shakeListener must be a FatifyResult.FatifyShakeListener, or this cast
                    // throws.
                    FatifyResult.FatifyShakeListener listener = (FatifyResult.FatifyShakeListener) shakeListener;
                    // Each detected shake switches between the clean and the edited face image.
                    listener.owner.firstShow = !listener.owner.firstShow;
                    if (listener.owner.firstShow)
                           listener.owner.theImage.setImageBitmap(FatifyResult.roundCorners(FaceBitmaps.faceBitmap));
                    else
                        listener.owner.theImage.setImageBitmap(FatifyResult.roundCorners(FaceBitmaps.cleanFaceBitmap));

                    // A full reset, so the next gesture counts from scratch.
                    firstShakeTime = 0;
                    shakeCount = 0;
                    lastShakeTime = 0;
                    lastX = 0;
                    lastY = 0;
                    lastZ = 0;


                }
            } else {
                //It's been too long since the last shake, so reset.
                firstShakeTime = 0;
                shakeCount = 0;
                lastShakeTime = 0;
                lastX = 0;
                lastY = 0;
                lastZ = 0;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //Nothing to do here.
    }

}
