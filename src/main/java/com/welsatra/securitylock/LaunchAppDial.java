/*
 * Reopens the app while its icon is hidden, through either a SECRET_CODE broadcast or an outgoing
 * call to one fixed code string. Both routes act only when HIDE_APPICON is true. They re-enable
 * the SplashScreen component that the settings dialog disables, then launch it; otherwise the
 * broadcast is ignored and the call goes through.
 */
package com.welsatra.securitylock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;

public class LaunchAppDial extends BroadcastReceiver {
    public LaunchAppDial() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("android.provider.Telephony.SECRET_CODE".equalsIgnoreCase(intent.getAction())) {
            if(LoginPreferenceManager.GetbooleanData(context,Utills.HIDE_APPICON)){
                // A disabled activity component cannot be started, so it is re-enabled first;
                // DONT_KILL_APP keeps the running process alive during the change.
                context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SplashScreen.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent splashIntent = new Intent(context,SplashScreen.class);
                // A receiver's context is not an activity, so starting one from here needs a new
                // task.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splashIntent);
            }
        }
        else if(Intent.ACTION_NEW_OUTGOING_CALL.equalsIgnoreCase(intent.getAction())){
            String number=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // The match is exact apart from letter case; any other dialled number passes through
            // untouched.
            if(number.equalsIgnoreCase("*#*#52525#*#*")){
                if(LoginPreferenceManager.GetbooleanData(context,Utills.HIDE_APPICON)){
                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SplashScreen.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    Intent splashIntent = new Intent(context,SplashScreen.class);
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(splashIntent);
                    // For this ordered outgoing-call broadcast, null result data cancels the call,
                    // so the code is never actually dialled.
                    setResultData(null);
                }
           }
        }
    }
}
