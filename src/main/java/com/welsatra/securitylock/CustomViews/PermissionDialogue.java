/*
 * Shows a non-cancelable dialog whose two buttons share one listener. Allow opens this app's
 * details page in system settings, and later stores true under ISASKPERMISSIONDIALOGUE. Either
 * button then closes the dialog. Show must be called before any click, since onClick dismisses the
 * dialog that Show creates.
 */
package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;

/**
 * Asks the user of a Xiaomi device to allow the device's extra permission (autostart) for this
 * app on its system settings page. Later stops the question for good.
 */
public class PermissionDialogue implements View.OnClickListener {
    Activity activity;
    Dialog dialog;

    public PermissionDialogue(Activity activity) {
        this.activity = activity;
    }

    public void Show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnAllow = (Button) dialog.findViewById(R.id.btn_allow);
        btnAllow.setOnClickListener(this);
        Button btnLater = (Button) dialog.findViewById(R.id.btn_later);
        btnLater.setOnClickListener(this);
        // Back does not close it, so the user has to pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_allow) {
            // The package: URI with this app's own package name makes settings open on this app's
            // page and not on a list.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            // NEW_TASK starts the settings page in its own task, apart from this activity's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.btn_later) {
            // Only this button writes the flag; allow leaves it as it was.
            LoginPreferenceManager.SavebooleanData(activity, Utills.ISASKPERMISSIONDIALOGUE, true);
        }
        dialog.dismiss();
    }
}
