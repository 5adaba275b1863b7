/*
 * Opens the settings dialog from the drawer and checks each check box's saved flag and side
 * effect, and that each row starts its screen. drawer() clears the services started while the
 * drawer came up, so assertTimer reads only those started from the dialog, in order.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.welsatra.securitylock.Intruderselfy.HackUserActivity;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.permissionclass.CheckLockPermission;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Application app = RuntimeEnvironment.getApplication();
    Dialog settings;

    SlidingDrawer drawer() {
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        shadowOf(app).clearStartedServices();
        return drawer;
    }

    void click(int id) {
        settings.findViewById(id).performClick();
    }

    /**
     * Each call consumes one started service, so the order of the checks must match the order in
     * which the services were started.
     */
    void assertTimer(String action) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getStringExtra("performaction"));
    }

    int icon() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SplashScreen.class));
    }

    @Test
    public void eachCheckboxSavesItsFlagAndActs() {
        ListView menu = (ListView) drawer().findViewById(R.id.drawer_list);
        // Settings is at position 2 of the drawer menu; performItemClick needs a row view, so the
        // adapter builds one.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        settings = ShadowDialog.getLatestDialog();
        click(R.id.chk_activelocker);
        assertTrue(LoginPreferenceManager.GetbooleanData(app, "activelocker"));
        assertTimer("START");
        click(R.id.chk_activelocker);
        assertFalse(LoginPreferenceManager.GetbooleanData(app, "activelocker"));
        // Unticking sends PAUSE to TimerService and then stops it.
        assertTimer("PAUSE");
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(R.id.chk_appiconhide);
        assertTrue(LoginPreferenceManager.GetbooleanData(app, "hideappicon"));
        // Hiding the icon disables the SplashScreen component, and showing it enables that
        // component again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
        click(R.id.chk_appiconhide);
        assertFalse(LoginPreferenceManager.GetbooleanData(app, "hideappicon"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());

        click(R.id.chk_appinstallalert);
        // The install alert starts ticked, so the first click clears it and the second sets it
        // back.
        assertFalse(LoginPreferenceManager.GetbooleanAppNotify(app, "appinstallalert"));
        click(R.id.chk_appinstallalert);
        assertTrue(LoginPreferenceManager.GetbooleanAppNotify(app, "appinstallalert"));
    }

    @Test
    public void reopeningRestartsTheLockerAndRowsOpenTheirScreens() {
        // With the locker flag saved before the dialog is shown, showing it restarts TimerService
        // with START.
        LoginPreferenceManager.SavebooleanData(app, "activelocker", true);
        new SettingDialogue(drawer()).VisibleDialogue();
        assertTimer("START");
        settings = ShadowDialog.getLatestDialog();
        click(R.id.rlt_changepassword);
        nextActivity(CheckLockPermission.class);
        // Each row opens its screen: change password starts CheckLockPermission and the intruder
        // row starts HackUserActivity.
        click(R.id.rlt_hackuser);
        nextActivity(HackUserActivity.class);
    }
}
