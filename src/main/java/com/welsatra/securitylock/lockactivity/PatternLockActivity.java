/*
 * Full-screen pattern lock that draws the background of the saved pattern-lock theme and checks
 * the drawn pattern against the password kept in preferences. onCreate must run initView before
 * CallBackLockView because the callback is set on the Lock9View found there. A match either
 * activates the profile named in the launching intent through ShortCutUpdateService or opens the
 * SlidingDrawer screen, and in both cases the lock screen finishes.
 */
package com.welsatra.securitylock.lockactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.welsatra.securitylock.takwolf.android.lock9.Lock9View;

public class PatternLockActivity extends AppCompatActivity {

    protected ImageView imgAppicon;
    protected TextView txtAppname;

    protected Lock9View lock9View;
    LinearLayout rootview;
    Database database;
    TextView txt_forgotpassword;
    String ProfileName = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pattern_lock);
        initView();
        CallBackLockView();

    }

    private void initView() {
        rootview = (LinearLayout) findViewById(R.id.rootview);
        Database database = new Database(getApplicationContext());
        database.Open();

        ThemeItem item = database.tbltheme_GetThemeDetails(Utills.PATTERNLOCK);
        // When no theme row exists for Utills.PATTERNLOCK, the background from the layout is kept.
        if (item != null) {
            Bitmap b = new StorageManager(getApplicationContext()).loadImageFromStorage(item.getBackground());
            BitmapDrawable bd = new BitmapDrawable(getResources(), b);
            // View.setBackground exists only from API level 16, so older devices use the
            // deprecated setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                rootview.setBackground(bd);
            } else {
                rootview.setBackgroundDrawable(bd);
            }

        }

        imgAppicon = (ImageView) findViewById(R.id.img_appicon);
        txtAppname = (TextView) findViewById(R.id.txt_appname);
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        imgAppicon.setImageResource(R.drawable.ic_launcher);
        txtAppname.setText(getString(R.string.app_name));
        txt_forgotpassword = (TextView) findViewById(R.id.txt_forgotpassword);
        txt_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The forgot-password screen is started as a new task and this activity finishes,
                // so Back does not return to the lock screen.
                Intent i = new Intent(getApplicationContext(), ForgotPAssword.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });


    }

    private void CallBackLockView() {
        lock9View.setCallBack(new Lock9View.CallBack() {

            @Override
            public void onFinish(String password) {
                try {
                    // The pattern string from Lock9View is compared with the stored
                    // Utills.PASSWORD value ignoring case; on a mismatch only a toast is shown and
                    // the screen stays open for another try.
                    if (password.equalsIgnoreCase(LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.PASSWORD))) {
                        try {
                            // ProfileName is read only after a correct pattern; when the intent
                            // carries no such extra it stays null and the else branch opens the
                            // main screen.
                            ProfileName = getIntent().getStringExtra("ProfileName");
                        } catch (Exception ex) {
                        }
                        if (ProfileName != null) {

                            // The profile name is passed on to ShortCutUpdateService and the
                            // activity finishes without opening any other screen.
                            startService(new Intent(getApplicationContext(), ShortCutUpdateService.class).putExtra("ProfileName", ProfileName));
                            Toast.makeText(getApplicationContext(), ProfileName
                                    + "  profile activate", Toast.LENGTH_LONG).show();
                            finish();


                        } else {
                            // NEW_TASK lets SlidingDrawer start in its own task, and finish
                            // removes the lock screen so Back does not return to it.
                            Intent intent = new Intent(PatternLockActivity.this, SlidingDrawer.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Correct Pattern", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }

            }
        });
    }

}
