/*
 * Shows the app's settings as a centred, full-width dialog over the given activity.
 * VisibleDialogue inflates the layout, binds the views and listeners in initView, then sets the
 * checkboxes from saved preferences. One shared checked-change listener handles all three
 * checkboxes. Each one saves its preference and either starts or stops TimerService or enables or
 * disables the SplashScreen component. Two rows open CheckLockPermission and HackUserActivity as
 * new tasks.
 */
package com.welsatra.securitylock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.welsatra.securitylock.Intruderselfy.HackUserActivity;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.permissionclass.CheckLockPermission;

public class SettingDialogue implements View.OnClickListener {
    Activity activity;
    protected RelativeLayout rlt_changepassword;
    protected CheckBox chkActivelocker;
    protected CheckBox chkAppinstallalert;

    protected CheckBox chk_appiconhide;
    RelativeLayout rlt_hackuser, rlt_adremove;
    Dialog dialog;

    /**
     * The activity is used as the dialog's context, to start activities and services, and to read
     * and write preferences.
     */
    public SettingDialogue(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new Dialog and overwrites the dialog field, so earlier dialogs are not
     * tracked.
     */
    public void VisibleDialogue() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_setting);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        initView(dialog);
        // Runs after initView has attached the listeners, so setChecked(true) fires the shared
        // listener. A saved ACTIVE_LOCKER of true therefore sends TimerService START again and
        // re-saves the flag each time the dialog opens, and a true HIDE_APPICON disables
        // SplashScreen again. An unchecked box set to false fires nothing.
        intializecheckboxvalue();
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Handles only the change-password row id; initView gives that row its own anonymous listener
     * with the same effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlt_changepassword) {
            Intent intent = new Intent(activity, CheckLockPermission.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);


        }
    }

    /**
     * Must run after setContentView, because every lookup searches the dialog's inflated layout
     * and would return null before it.
     */
    private void initView(Dialog dialog) {
        chkActivelocker = (CheckBox) dialog.findViewById(R.id.chk_activelocker);
        chkActivelocker.setOnCheckedChangeListener(OnCheckedChangeListener);
        rlt_changepassword = (RelativeLayout) dialog.findViewById(R.id.rlt_changepassword);
        rlt_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Intent intent = new Intent(activity, CheckLockPermission.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        });
        chk_appiconhide = (CheckBox) dialog.findViewById(R.id.chk_appiconhide);
        chk_appiconhide.setOnCheckedChangeListener(OnCheckedChangeListener);
        chkAppinstallalert = (CheckBox) dialog.findViewById(R.id.chk_appinstallalert);
        chkAppinstallalert.setOnCheckedChangeListener(OnCheckedChangeListener);

        rlt_hackuser = (RelativeLayout) dialog.findViewById(R.id.rlt_hackuser);
        rlt_hackuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HackUserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Shared by all three checkboxes and told apart by view id, so a new checkbox needs its own
     * branch here.
     */
    CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == R.id.chk_activelocker) {
                if (isChecked) {
                    // Sends START to TimerService and then saves the flag that ApplicationClass
                    // reads at process start.
                    activity.startService(new Intent(activity, TimerService.class).putExtra("performaction", "START"));
                    LoginPreferenceManager.SavebooleanData(activity, Utills.ACTIVE_LOCKER, true);

                } else {

                    // Delivers a PAUSE command through startService first, then asks for the
                    // service to stop, and records the locker as inactive.
                    activity.startService(new Intent(activity, TimerService.class).putExtra("performaction", "PAUSE"));
                    activity.stopService(new Intent(activity, TimerService.class));
                    LoginPreferenceManager.SavebooleanData(activity, Utills.ACTIVE_LOCKER, false);
                }
            } else if (buttonView.getId() == R.id.chk_appiconhide) {
                if (isChecked) {
                    // Disabling SplashScreen makes it unlaunchable until LaunchAppDial enables it
                    // again.
                    activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, SplashScreen.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    LoginPreferenceManager.SavebooleanData(activity, Utills.HIDE_APPICON, true);
                } else {

                    activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, SplashScreen.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    LoginPreferenceManager.SavebooleanData(activity, Utills.HIDE_APPICON, false);
                }
            } else if (buttonView.getId() == R.id.chk_appinstallalert) {
                if (isChecked) {
                    LoginPreferenceManager.SavebooleanData(activity, Utills.APP_INSTALL_ALERT, true);
                } else {
                    LoginPreferenceManager.SavebooleanData(activity, Utills.APP_INSTALL_ALERT, false);
                }
            }

        }
    };

    /**
     * Copies the saved ACTIVE_LOCKER, HIDE_APPICON and APP_INSTALL_ALERT values onto the
     * checkboxes; the last is read through GetbooleanAppNotify, not GetbooleanData.
     */
    private void intializecheckboxvalue() {
        if (LoginPreferenceManager.GetbooleanData(activity, Utills.ACTIVE_LOCKER))
            chkActivelocker.setChecked(true);
        else
            chkActivelocker.setChecked(false);
        if (LoginPreferenceManager.GetbooleanData(activity, Utills.HIDE_APPICON))
            chk_appiconhide.setChecked(true);
        else
            chk_appiconhide.setChecked(false);
        if (LoginPreferenceManager.GetbooleanAppNotify(activity, Utills.APP_INSTALL_ALERT))
            chkAppinstallalert.setChecked(true);
        else
            chkAppinstallalert.setChecked(false);
    }
}
