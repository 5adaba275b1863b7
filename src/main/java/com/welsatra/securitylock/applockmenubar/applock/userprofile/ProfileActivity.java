package com.welsatra.securitylock.applockmenubar.applock.userprofile;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class ProfileActivity extends AppCompatActivity {
    public static Handler ProfileHandler;
}
