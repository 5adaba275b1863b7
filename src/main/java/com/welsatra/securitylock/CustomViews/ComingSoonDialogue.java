package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

// SKELETON (its issue writes the real dialog)
public class ComingSoonDialogue {

    public ComingSoonDialogue(Activity activity) {
    }

    public void Show() {
    }
}
