/*
 * Walks the user through allowing usage access and drawing over other apps, then through setting a
 * PIN or pattern by entering it twice. CheckPermission runs on every resume, so coming back from
 * one settings page checks the next one. Pattern entries from Lock9View and PIN entries from OK
 * both go through EnterPassword, where FirstPassword holds the first entry. A match saves the code
 * and lock type, marks the locker active, starts TimerService and opens the drawer. A mismatch, or
 * switching lock type, starts again.
 */
package com.welsatra.securitylock.permissionclass;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;
import com.welsatra.securitylock.takwolf.android.lock9.Lock9View;

/**
 * Sets the lock: sends the user first to the usage access and overlay settings when they are not
 * allowed, then takes a PIN of 4 digits or a pattern twice and saves it when both match.
 */
public class CheckLockPermission extends AppCompatActivity implements View.OnClickListener {

    protected Button btnPinlock, btnPatternlock, btnOk;
    protected TextView txtTitle;
    protected EditText edtPin;
    protected LinearLayout lnrPin;
    protected Lock9View lock9View;
    /**
     * Starts as PINLOCK to match the first ShowLockType call in onCreate.
     */
    int LockType = Utills.PINLOCK;
    /**
     * Null means the first entry is expected; otherwise it holds that entry while the confirmation
     * is awaited.
     */
    String FirstPassword = null;
    // Each system setting is asked once per opening, so a refusal does not send the user back
    // there again and again.
    boolean isAskUsageAccess = false, isAskOverlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_check_lock_permission);
        initView();
        ShowLockType(Utills.PINLOCK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckPermission();
    }

    private void initView() {
        btnPinlock = (Button) findViewById(R.id.btn_pinlock);
        btnPinlock.setOnClickListener(this);
        btnPatternlock = (Button) findViewById(R.id.btn_patternlock);
        btnPatternlock.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        lnrPin = (LinearLayout) findViewById(R.id.lnr_pin);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                EnterPassword(password);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pinlock) {
            ShowLockType(Utills.PINLOCK);
        } else if (v.getId() == R.id.btn_patternlock) {
            ShowLockType(Utills.PATTERNLOCK);
        } else if (v.getId() == R.id.btn_ok) {
            String pin = edtPin.getText().toString();
            // The field is cleared before the check, so it is empty for the next entry whether or
            // not this one is accepted.
            edtPin.setText("");
            // Only the length is checked here. A 3- or 5-character entry is refused and nothing
            // changes in the entry state.
            if (pin.length() != 4) {
                Toast.makeText(getApplicationContext(), "Enter a 4 digit PIN", Toast.LENGTH_LONG).show();
            } else {
                EnterPassword(pin);
            }
        }
    }

    /**
     * Usage access lets the locker see which app is in front; drawing over other apps lets it
     * cover that app.
     */
    public void CheckPermission() {
        // Below API 23 nothing is checked; Settings.canDrawOverlays exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
            // Usage access is asked about before overlay, and at most one settings page opens per
            // resume. Example: with neither allowed, the first resume opens usage access. On
            // return, the flag is set, so the else branch checks overlay and opens its page.
            if (mode != AppOpsManager.MODE_ALLOWED && !isAskUsageAccess) {
                isAskUsageAccess = true;
                Toast.makeText(getApplicationContext(), "Allow usage access for " + getString(R.string.app_name), Toast.LENGTH_LONG).show();
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } else if (!Settings.canDrawOverlays(getApplicationContext()) && !isAskOverlay) {
                isAskOverlay = true;
                Toast.makeText(getApplicationContext(), "Allow " + getString(R.string.app_name) + " to draw over other apps", Toast.LENGTH_LONG).show();
                // The package: URI opens this app's own page in the overlay settings.
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        }
    }

    /**
     * Switching the lock type starts the entry again.
     */
    public void ShowLockType(int locktype) {
        LockType = locktype;
        // Clearing the first entry makes the next entry count as a new first entry.
        FirstPassword = null;
        edtPin.setText("");
        if (locktype == Utills.PINLOCK) {
            lnrPin.setVisibility(View.VISIBLE);
            lock9View.setVisibility(View.GONE);
            txtTitle.setText("Enter a 4 digit PIN");
        } else {
            lnrPin.setVisibility(View.GONE);
            lock9View.setVisibility(View.VISIBLE);
            txtTitle.setText("Draw a pattern");
        }
    }

    public void EnterPassword(String password) {
        if (FirstPassword == null) {
            FirstPassword = password;
            txtTitle.setText(LockType == Utills.PINLOCK ? "Enter the PIN again" : "Draw the pattern again");
        } else if (FirstPassword.equals(password)) {
            LoginPreferenceManager.SaveStringData(getApplicationContext(), Utills.PASSWORD, password);
            LoginPreferenceManager.SaveIntData(getApplicationContext(), Utills.LOCK_TYPE, LockType);
            LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.ACTIVE_LOCKER, true);
            // TimerService treats any action other than PAUSE as a start, and reloads its
            // locked-app list.
            startService(new Intent(getApplicationContext(), TimerService.class).putExtra("performaction", "START"));
            Toast.makeText(getApplicationContext(), "Lock saved", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), SlidingDrawer.class);
            // CLEAR_TOP brings an existing drawer back to the top and removes the activities above
            // it in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), LockType == Utills.PINLOCK ? "PIN does not match, try again" : "Pattern does not match, try again", Toast.LENGTH_LONG).show();
            // ShowLockType clears FirstPassword and the field, so the user starts again from the
            // first entry.
            ShowLockType(LockType);
        }
    }
}
