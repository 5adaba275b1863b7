/*
 * On process start, records the screen resolution, starts ApplistService unless the
 * IS_DATABASE_NULL preference is set, and sends a broadcast to AppInstallNotifier. If the locker
 * was left active, it also restarts TimerService with the START action; attachBaseContext installs
 * MultiDex before any of this runs.
 */
package com.welsatra.securitylock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.reciever.AppInstallNotifier;
import com.welsatra.securitylock.services.ApplistService;

public class ApplicationClass extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        Utills.getScreenResolution(getApplicationContext());
        if (!LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.IS_DATABASE_NULL)) {
            this.startService(new Intent(getApplicationContext(), ApplistService.class));
        }

        this.sendBroadcast(new Intent(getApplicationContext(), AppInstallNotifier.class));
        // ACTIVE_LOCKER is written by the settings dialog's checkbox, so a locker the user
        // switched on resumes whenever the app process is recreated.
        if (LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ACTIVE_LOCKER)) {
            startService(new Intent(getApplicationContext(), TimerService.class).putExtra("performaction", "START"));

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load when onCreate first touches them.
        MultiDex.install(this);
    }

}
