/*
 * Builds a window over other apps that asks whether to lock the app named in the constructor. On
 * the lock button it writes the package's record and raises the update flag, and then it closes.
 * Show must run before onClick, because onClick dismisses the dialog that Show creates. The window
 * type depends on the API level, and both types need the app to hold the draw-over-other-apps
 * permission.
 */
package com.welsatra.securitylock.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;

/**
 * Asks whether to lock a newly installed app. It is shown from a receiver, so it is a window over
 * other apps rather than a dialog of a screen.
 */
public class AppAlertDialogue implements View.OnClickListener {
    Context context;
    String appname;
    String packagename;
    Dialog dialog;

    public AppAlertDialogue(Context context, String appname, String packagename) {
        this.context = context;
        this.appname = appname;
        this.packagename = packagename;
    }

    public void Show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_alert);
        Window window = dialog.getWindow();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for such windows, and older releases
        // do not know that type, so TYPE_PHONE is used below 26.
        if (Build.VERSION.SDK_INT >= 26) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        // Full screen width, with the height of the content; this must follow setContentView,
        // which sizes the window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        txtMessage.setText(appname + " is installed. Do you want to lock it?");
        Button btnLock = (Button) dialog.findViewById(R.id.btn_lock);
        btnLock.setOnClickListener(this);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // Back closes the window without touching the database, the same as the cancel button.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener; cancel skips the write and only reaches the dismiss
        // below.
        if (v.getId() == R.id.btn_lock) {
            Database database = new Database(context);
            database.Open();
            // The record is written before the flag below, so whatever reads the flag finds the
            // new value already stored.
            database.UpdateRecord(packagename, 1);
            // Tells TimerService to read the locked apps again.
            LoginPreferenceManager.SavebooleanData(context, Utills.PREFERENCE_ISUPDATE_DATABASE, true);
        }
        dialog.dismiss();
    }
}
