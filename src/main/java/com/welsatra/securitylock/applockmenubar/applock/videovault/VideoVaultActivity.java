package com.welsatra.securitylock.applockmenubar.applock.videovault;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class VideoVaultActivity extends AppCompatActivity {
    public static Handler videovault_handler;
}
