package com.welsatra.securitylock.permissionclass;

import android.app.Activity;

import com.welsatra.securitylock.Utility.ConnectionDetector;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;

import java.util.UUID;

public class DevicePermission {

    Activity activity;

    public DevicePermission(Activity activity) {
        this.activity = activity;
    }

    public boolean IsInternetAvailable() {
        return new ConnectionDetector(activity).isConnectingToInternet();
    }

    /**
     * No push service is reachable here, so the device token is a random one, made once for this
     * install and kept from then on.
     */
    public void CheckIsGetGcmToken() {
        // Only when no token is stored yet, so the token made on the first call stays the same on
        // every later call and across restarts of the app.
        if (LoginPreferenceManager.GetStringData(activity, Utills.LOGIN_PREFERENCE_KEY_DEVICETOKEN) == null) {
            LoginPreferenceManager.SaveStringData(activity, Utills.LOGIN_PREFERENCE_KEY_DEVICETOKEN, UUID.randomUUID().toString());
        }
    }
}
