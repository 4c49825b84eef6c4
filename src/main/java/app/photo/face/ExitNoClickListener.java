package app.photo.face;

import android.app.Dialog;
import android.view.View;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;

/**
 * The exit dialog's no: closes the dialog and goes back to the app.
 */
public class ExitNoClickListener implements View.OnClickListener {

    public final AdViewExitActivity activity;
    public final Dialog dialog;

    public ExitNoClickListener(AdViewExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
