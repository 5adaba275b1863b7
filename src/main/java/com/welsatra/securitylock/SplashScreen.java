/*
 * Acts as the entry activity and decides where the user goes next. An "action" extra of
 * ThemeActivity opens the theme screen. A saved password skips the splash straight to
 * OpenLockScreenIfLocked. Otherwise the splash plays a particle animation, and its end calls
 * Redirect. Redirect sends the user to permission setup (API 23 and up), then the security
 * question, then OpenLockScreenIfLocked. That picks the PIN lock, pattern lock or main drawer by
 * the saved LOCK_TYPE.
 */
package com.welsatra.securitylock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.securitylock.Utility.LoadAds;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.theme.ThemeActivity;
import com.welsatra.securitylock.lockactivity.PatternLockActivity;
import com.welsatra.securitylock.lockactivity.PinLockActivity;
import com.welsatra.securitylock.particleview.ParticleView;
import com.welsatra.securitylock.permissionclass.PermissionActivity;
import com.welsatra.securitylock.security.SecurityQuestion;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

public class SplashScreen extends AppCompatActivity  {
    String action = null;
    LoadAds loadAds;
    protected ParticleView pv2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

          loadAds = LoadAds.getInstance(SplashScreen.this);

        try {
            action = getIntent().getStringExtra("action");
        } catch (Exception e) {

        }
        // The theme action is checked before the password, so it bypasses the lock screen.
        if (action != null && action.equalsIgnoreCase("ThemeActivity")) {

            Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } else if (LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.PASSWORD) != null) {
            OpenLockScreenIfLocked();
        } else {
            super.setContentView(R.layout.activity_splash_screen);
            initView();

            // Reaching this branch means no password is saved. If the icon is meant to be hidden,
            // the component LaunchAppDial re-enabled to get here is disabled again, and this
            // running activity continues.
            if(LoginPreferenceManager.GetbooleanData(getApplicationContext(),Utills.HIDE_APPICON)){
                getPackageManager().setComponentEnabledSetting(new ComponentName(getApplicationContext(), SplashScreen.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    private void initView() {

        pv2 = (ParticleView) findViewById(R.id.pv_2);
        // Navigation happens only when the animation ends, so leaving this screen depends on the
        // animation completing.
        pv2.setOnParticleAnimListener(new ParticleView.ParticleAnimListener() {
            @Override
            public void onAnimationEnd() {

                Redirect();
            }
        });
        // Starts the animation 200 ms after posting it to the view.
        pv2.postDelayed(new Runnable() {
            @Override
            public void run() {
                pv2.startAnim();
            }
        }, 200L);
    }


    public void Redirect() {
        // Runtime permissions exist from API 23, so only those devices go through the
        // ISPERMISSIONGRANTED check; older ones go straight to the security-question check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (LoginPreferenceManager.GetbooleanData(getApplicationContext(),Utills.ISPERMISSIONGRANTED)) {

                if (LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET)) {
                    OpenLockScreenIfLocked();
                } else {
                    startActivity(new Intent(getApplicationContext(), SecurityQuestion.class));
                    finish();
                }

            } else {
                Intent intent = new Intent(getApplicationContext(), PermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();


            }
        } else {
            if (LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET)) {
                OpenLockScreenIfLocked();


            } else {
                startActivity(new Intent(getApplicationContext(), SecurityQuestion.class));
                finish();

            }
        }
    }

    public void OpenLockScreenIfLocked() {
        // PINLOCK and PATTERNLOCK pick their lock screens; any other stored value falls through to
        // SlidingDrawer with no lock step.
        int lockType = LoginPreferenceManager.GetIntData(getApplicationContext(),Utills.LOCK_TYPE);
        String profileName=null;
        try {
             // Stays null when the extra is absent and is forwarded under the key "ProfileName".
             profileName = getIntent().getStringExtra("Profilename");

        } catch (Exception e) {

        }


        if (lockType == Utills.PINLOCK) {
            Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ProfileName",profileName);
            startActivity(intent);
            finish();
        } else if (lockType == Utills.PATTERNLOCK) {
            Intent intent = new Intent(getApplicationContext(), PatternLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ProfileName",profileName);
            startActivity(intent);
            finish();
        } else {

            Intent intent = new Intent(getApplicationContext(), SlidingDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();


        }

    }


}
