/*
 * Inflates the layout itself, rather than passing a layout id, so it can put a dismissing click
 * listener on the root view before giving that view to the dialog. Each Show call builds a new
 * Dialog.
 */
package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welsatra.securitylock.R;

/**
 * The theme button's "coming soon" note; a tap on it or beside it closes it.
 */
public class ComingSoonDialogue {
    Activity activity;
    Dialog dialog;

    public ComingSoonDialogue(Activity activity) {
        this.activity = activity;
    }

    public void Show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent, the root's layout params are dropped, so the width set on the window
        // below decides the size.
        View view = activity.getLayoutInflater().inflate(R.layout.activity_comingsoon, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
