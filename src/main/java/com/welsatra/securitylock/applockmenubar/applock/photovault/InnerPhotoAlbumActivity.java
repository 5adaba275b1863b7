package com.welsatra.securitylock.applockmenubar.applock.photovault;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class InnerPhotoAlbumActivity extends AppCompatActivity {

}
