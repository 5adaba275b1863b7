/*
 * Shows a permission screen whose Allow button asks for all of PERMISSIONS in one request, and
 * then acts on the outcome. When the answer comes back, it checks the live grant state of each
 * permission again. If any is still denied, the screen stays and shows an explanation. Once all
 * are granted, it records that fact in the login preferences and moves on: to the main drawer if a
 * security question is already set, otherwise to the security question screen.
 */
package com.welsatra.securitylock.permissionclass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.security.SecurityQuestion;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

/**
 * Asks for the runtime permissions that the locker, the vaults and the intruder photos use, then
 * goes on with the first start.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Every one of these must be granted before the screen moves on, because the result handler
     * checks all of them, not just the ones in the last answer.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
    /**
     * This is passed with the request, but the result handler never compares it, so any permission
     * result reaching this activity gets the same re-check.
     */
    static final int REQUEST_CODE = 101;
    TextView txt_permission;
    Button btn_allow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        txt_permission = (TextView) findViewById(R.id.txt_permission);
        btn_allow = (Button) findViewById(R.id.btn_allow);
        btn_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole array is asked for each time. Permissions that are already granted
                // come back granted without a prompt, so tapping again after a denial only asks
                // for what is missing.
                ActivityCompat.requestPermissions(PermissionActivity.this, PERMISSIONS, REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current state through checkSelfPermission instead of grantResults, so a
        // permission granted in an earlier round also counts. The first missing one shows the
        // message and returns, and nothing is saved.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                txt_permission.setText("Without the camera, storage and accounts permissions the app cannot lock apps, hide photos and videos or take intruder photos. Tap Allow to grant them.");
                return;
            }
        }
        // Saved before leaving, so other code reading ISPERMISSIONGRANTED sees it as soon as the
        // next screen starts.
        LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.ISPERMISSIONGRANTED, true);
        // For example, a first start with no security question set goes to SecurityQuestion, while
        // a later grant with the question set goes straight to SlidingDrawer.
        Class next = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET) ? SlidingDrawer.class : SecurityQuestion.class;
        Intent intent = new Intent(getApplicationContext(), next);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes this screen, so Back from the next screen does not return to it.
        finish();
    }
}
