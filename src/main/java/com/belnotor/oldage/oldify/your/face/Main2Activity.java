/*
 * Start screen where tapping the R.id.old layout opens ImageChooser and the back button is
 * ignored.
 */
package com.belnotor.oldage.oldify.your.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        RelativeLayout rl = findViewById(R.id.old);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Main2Activity.this, ImageChooser.class);
                Main2Activity.this.startActivity(myIntent);
            }
        });
    }


    /**
     * Overriding without calling super leaves back presses with no effect here.
     */
    @Override
    public void onBackPressed() {
    }
}
