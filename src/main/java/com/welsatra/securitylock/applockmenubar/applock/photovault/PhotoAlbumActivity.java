package com.welsatra.securitylock.applockmenubar.applock.photovault;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class PhotoAlbumActivity extends AppCompatActivity {
    public static Handler photoAlbum_handler;
}
