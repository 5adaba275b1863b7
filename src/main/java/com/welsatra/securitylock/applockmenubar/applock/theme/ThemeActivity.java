package com.welsatra.securitylock.applockmenubar.applock.theme;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class ThemeActivity extends AppCompatActivity {

}
