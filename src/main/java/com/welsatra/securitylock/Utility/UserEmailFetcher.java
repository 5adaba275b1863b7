package com.welsatra.securitylock.Utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFetcher {

    /**
     * The name of the first Google account on the device, or null when there is none.
     */
    public static String getEmail(Context context) {
        // Only accounts this app is allowed to see are listed. The first of them in the account
        // manager's order is returned.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return null;
    }
}
