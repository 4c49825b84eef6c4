/*
 * Closing the rating dialog only dismisses it and leaves the exit screen open, unlike the exit
 * dialog's no, which also finishes the activity.
 */
package app.photo.face;

import android.app.Dialog;
import android.view.View;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;

/**
 * The rating dialog's close button.
 */
public class CloseClickListener implements View.OnClickListener {

    public final AdViewExitActivity activity;
    public final Dialog dialog;

    public CloseClickListener(AdViewExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
