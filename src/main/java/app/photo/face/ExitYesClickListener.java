package app.photo.face;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;

/**
 * The exit dialog's yes: closes the dialog and leaves the app. The "ACTION_CLOSE" broadcast
 * finishes TapToStartActivity through its CloseReceiver.
 */
public class ExitYesClickListener implements View.OnClickListener {

    public final AdViewExitActivity activity;
    public final Dialog dialog;

    public ExitYesClickListener(AdViewExitActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.sendBroadcast(new Intent("ACTION_CLOSE"));
        activity.finish();
    }
}
