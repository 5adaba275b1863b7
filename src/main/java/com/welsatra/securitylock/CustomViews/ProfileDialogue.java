package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

// SKELETON (its issue writes the real dialog)
public class ProfileDialogue {

    public ProfileDialogue(Activity activity, ArrayList<String> packages, String profilename) {
    }

    public void Show() {
    }
}
