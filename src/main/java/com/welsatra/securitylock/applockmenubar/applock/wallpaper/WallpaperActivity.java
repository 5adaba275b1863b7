package com.welsatra.securitylock.applockmenubar.applock.wallpaper;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class WallpaperActivity extends AppCompatActivity {

}
