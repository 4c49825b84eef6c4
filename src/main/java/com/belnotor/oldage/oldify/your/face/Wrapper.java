package com.belnotor.oldage.oldify.your.face;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's AppCompat activity, the base of the photo screens.
 */
public class Wrapper extends AppCompatActivity {
}
