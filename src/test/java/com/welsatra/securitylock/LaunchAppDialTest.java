/*
 * Checks that the secret code, whether sent as a broadcast or dialled, shows the launcher icon
 * again and opens SplashScreen, but only while the icon is hidden. hideIcon sets both the disabled
 * SplashScreen component and the hideappicon flag, and icon() reads the component state back.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.welsatra.securitylock.Utility.LoginPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchAppDialTest {

    Application app = RuntimeEnvironment.getApplication();
    ComponentName splash = new ComponentName(app, SplashScreen.class);
    /**
     * Set by the ordered broadcast's final receiver; it stays null until dial runs.
     */
    String dialled;

    void hideIcon() {
        app.getPackageManager().setComponentEnabledSetting(splash, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        LoginPreferenceManager.SavebooleanData(app, "hideappicon", true);
    }

    void secretCode() {
        // sent as the system does, to the receiver that matched the code's data
        app.sendBroadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://52525")).setComponent(new ComponentName(app, LaunchAppDial.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the outgoing-call broadcast ordered, with the number as initial result data; the final
     * receiver runs last and records whatever result data the app's receivers left, so dialled
     * equals the number when they change nothing and is null after the code is dialled while the
     * icon is hidden.
     */
    void dial(String number) {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled = getResultData();
            }
        }, null, 0, number, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    int icon() {
        return app.getPackageManager().getComponentEnabledSetting(splash);
    }

    @Test
    public void secretOrDialledCodeBringsBackTheHiddenIconAndOpensTheApp() {
        hideIcon();
        secretCode();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());
        nextActivity(SplashScreen.class);

        hideIcon();
        dial("*#*#52525#*#*");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());
        nextActivity(SplashScreen.class);
        // Null here means the dialled code was consumed instead of passed on to the call.
        assertNull(dialled);
    }

    @Test
    public void shownIconOrOtherNumbersChangeNothing() {
        // The icon is still shown, so neither the code broadcast nor the dialled code changes
        // anything, and the number goes on unchanged.
        secretCode();
        dial("*#*#52525#*#*");
        assertEquals("*#*#52525#*#*", dialled);
        hideIcon();
        dial("5551234");
        assertEquals("5551234", dialled);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
        // None of the broadcasts in this test started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
