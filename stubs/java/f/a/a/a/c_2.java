/*
 * Stand-in for the privacy-policy dialog library behind f.a.a.a.c_2, which is not served here.
 * Only the members that TapToStartActivity.showPrivacyPolicy uses.
 */
package f.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog showing the title k, the paragraphs added with a(String), the terms line l and an
 * accept button. b colours the text and f_3 the accept button.
 */
public class c_2 {

    /** Listener for the dialog. */
    public interface a {
    }

    public final Context context;
    public final String termsUrl;
    public final String privacyUrl;
    public final List<String> paragraphs = new ArrayList<>();
    public int b = Color.BLACK;
    public int f_3 = Color.BLACK;
    public String k = "";
    public String l = "";
    public a o;

    public c_2(Context context, String termsUrl, String privacyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    public void a(String paragraph) {
        paragraphs.add(paragraph);
    }

    /** Shows the dialog; the terms line's {accept} is the button's word, its other marks go. */
    public AlertDialog a() {
        StringBuilder text = new StringBuilder();
        for (String paragraph : paragraphs) {
            text.append(paragraph).append("\n\n");
        }
        text.append(l.replace("{accept}", "Accept").replaceAll("\\{/?(terms|privacy)\\}", ""));

        TextView body = new TextView(context);
        body.setText(text);
        body.setTextColor(b);
        body.setPadding(48, 24, 48, 24);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(body);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(k)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton("Accept", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(f_3);
        return dialog;
    }
}
