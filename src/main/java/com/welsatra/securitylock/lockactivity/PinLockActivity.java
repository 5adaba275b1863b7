package com.welsatra.securitylock.lockactivity;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class PinLockActivity extends AppCompatActivity {

}
