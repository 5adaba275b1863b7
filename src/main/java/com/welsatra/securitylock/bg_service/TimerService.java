package com.welsatra.securitylock.bg_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON (issue 4 writes the real service)
public class TimerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
