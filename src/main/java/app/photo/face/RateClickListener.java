package app.photo.face;

import android.app.Dialog;
import android.view.View;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;

/**
 * The rating dialog's rate button: opens this app's store page and closes the dialog.
 */
public class RateClickListener implements View.OnClickListener {

    public final AdViewExitActivity activity;
    public final Dialog dialog;

    public RateClickListener(AdViewExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.openStore(activity.getPackageName());
        dialog.dismiss();
    }
}
