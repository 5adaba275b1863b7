package com.welsatra.securitylock.permissionclass;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON (its issue writes the real screen)
public class CheckLockPermission extends AppCompatActivity {

}
