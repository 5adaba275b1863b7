/*
 * Shows a full-screen PIN check that guards this app itself, with a background taken from the
 * saved PIN-lock theme. A correct PIN either activates the profile named by the "ProfileName"
 * extra, through ShortCutUpdateService, and closes, or opens the main drawer screen when no
 * profile is given. A wrong PIN clears the field and shows a toast. The forgot-password link
 * leaves for the reset screen.
 */
package com.welsatra.securitylock.lockactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.theme.StorageManager;
import com.welsatra.securitylock.classes.ThemeItem;
import com.welsatra.securitylock.security.ForgotPAssword;
import com.welsatra.securitylock.services.ShortCutUpdateService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

public class PinLockActivity extends AppCompatActivity {

    protected ImageView imgAppicon;
    protected TextView txtAppname;

    protected EditText edtPin;
    protected Button btnOk;
    LinearLayout rootview;
    TextView txt_forgotpassword;
    /**
     * Read only after a correct PIN. Null means the screen was opened as the app's own lock, not
     * to activate a profile.
     */
    String ProfileName = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pin_lock);
        initView();
        CallBackPinView();

    }

    private void initView() {
        rootview = (LinearLayout) findViewById(R.id.rootview);
        Database database = new Database(getApplicationContext());
        database.Open();

        ThemeItem item = database.tbltheme_GetThemeDetails(Utills.PINLOCK);
        // With no saved theme, the background from the layout stays.
        if (item != null) {
            Bitmap b = new StorageManager(getApplicationContext()).loadImageFromStorage(item.getBackground());
            BitmapDrawable bd = new BitmapDrawable(getResources(), b);
            // setBackground needs API 16; older versions use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                rootview.setBackground(bd);
            } else {
                rootview.setBackgroundDrawable(bd);
            }

        }

        imgAppicon = (ImageView) findViewById(R.id.img_appicon);
        txtAppname = (TextView) findViewById(R.id.txt_appname);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        btnOk = (Button) findViewById(R.id.btn_ok);
        // The screen shows this app's own icon and name, since it is locking itself.
        imgAppicon.setImageResource(R.drawable.ic_launcher);
        txtAppname.setText(getString(R.string.app_name));
        txt_forgotpassword = (TextView) findViewById(R.id.txt_forgotpassword);
        txt_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), ForgotPAssword.class);
                // NEW_TASK is needed because the activity is started from the application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing removes the lock screen, so Back does not return to it.
                finish();
            }
        });


    }

    private void CallBackPinView() {
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = edtPin.getText().toString();
                if (password.equalsIgnoreCase(LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.PASSWORD))) {
                    try {
                        ProfileName = getIntent().getStringExtra("ProfileName");
                    } catch (Exception ex) {
                    }
                    // When the extra is absent, ProfileName is null and the drawer path is taken.
                    if (ProfileName != null) {

                        startService(new Intent(getApplicationContext(), ShortCutUpdateService.class).putExtra("ProfileName", ProfileName));
                        Toast.makeText(getApplicationContext(), ProfileName
                                + "  profile activate", Toast.LENGTH_LONG).show();
                        finish();


                    } else {
                        Intent intent = new Intent(PinLockActivity.this, SlidingDrawer.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing here too keeps the lock screen out of the back stack behind
                        // the drawer.
                        finish();
                    }
                } else {
                    edtPin.setText("");
                    Toast.makeText(getApplicationContext(), "Enter Correct PIN", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

}
