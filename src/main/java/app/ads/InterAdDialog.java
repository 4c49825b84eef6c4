/*
 * Shows the first cached ad full-screen and sends the user to its store page. showDialog inflates
 * the dialog layout, loads the image of InterAdManager.ads.get(0) with Picasso and wires a touch
 * on that image to openMarket. The close button and the back key dismiss the dialog and notify
 * listener. Both methods read the shared static list, so InterAdManager must have loaded at least
 * one ad first; on an empty list get(0) throws IndexOutOfBoundsException.
 */
package app.ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import com.squareup.picasso.Picasso;

public class InterAdDialog {

    public interface DismissListener{
    void onDismissed(String message);
}

    /**
     * Used to build the dialog and to start the store activity.
     */
    public Context context;
     /**
      * Receives the packagename POST from openMarket; the reply goes to NoopResponseHandler and is
      * dropped.
      */
     public String adUrl="https://adservice.example/inter_adservice/updateclickcount.php";
    /**
     * Optional; when it is null, dismissals are not reported.
     */
    public DismissListener listener;


    public InterAdDialog(Context context) {
        this.context = context;

    }

    /**
     * The click report is sent asynchronously and not awaited, so the store opens whether or not
     * the POST succeeds.
     */
    public void openMarket() {
        String pn=InterAdManager.ads.get(0).packageName;

        RequestParams params = new RequestParams();
        params.put("packagename", pn);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(adUrl, params, new NoopResponseHandler(this));
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + InterAdManager.ads.get(0).packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + InterAdManager.ads.get(0).packageName)));
        }
    }

    public void showDialog(){

        final Dialog dialog = new Dialog(context,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(Layouts.inter_ad_dialog);
        dialog.setTitle("Inter Ad Dialog");
        ImageView imgInterAd = dialog.findViewById(Ids.img_interad);
        // The image loads asynchronously with no callback, so the dialog shows at once and the
        // picture appears when it arrives.
        Picasso.get().load(InterAdManager.ads.get(0).imageUrl).into(imgInterAd, null);

        imgInterAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // openMarket runs on every touch-down. Returning true consumes the whole gesture.
                switch (event.getAction()){
                    case  MotionEvent.ACTION_DOWN:openMarket();
                }

                return true;
            }
        });

        dialog.show();

        ImageButton closebtn = dialog.findViewById(Ids.declineButton);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener!=null){
                listener.onDismissed("Ad Dismissed");
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every key consumes all keys, so only back has an effect while
                // the dialog is up. It reports the same message as the close button.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    dialog.dismiss();
                    if (listener!=null){
                        listener.onDismissed("Ad Dismissed");
                    }
                }
                return true;
            }
        });
    }


}
