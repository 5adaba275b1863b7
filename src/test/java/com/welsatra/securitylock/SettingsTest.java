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
import android.os.Looper;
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

    Dialog openSettings() {
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        ListView menu = (ListView) drawer.findViewById(R.id.drawer_list);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        return ShadowDialog.getLatestDialog();
    }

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
        Dialog settings = openSettings();
        settings.findViewById(R.id.chk_activelocker).performClick();
        assertTrue(LoginPreferenceManager.GetbooleanData(app, "activelocker"));
        assertTimer("START");
        settings.findViewById(R.id.chk_activelocker).performClick();
        assertFalse(LoginPreferenceManager.GetbooleanData(app, "activelocker"));
        assertTimer("PAUSE");
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.chk_appiconhide).performClick();
        assertTrue(LoginPreferenceManager.GetbooleanData(app, "hideappicon"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
        settings.findViewById(R.id.chk_appiconhide).performClick();
        assertFalse(LoginPreferenceManager.GetbooleanData(app, "hideappicon"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());

        settings.findViewById(R.id.chk_appinstallalert).performClick();
        assertFalse(LoginPreferenceManager.GetbooleanAppNotify(app, "appinstallalert"));
        settings.findViewById(R.id.chk_appinstallalert).performClick();
        assertTrue(LoginPreferenceManager.GetbooleanAppNotify(app, "appinstallalert"));
    }

    @Test
    public void reopeningAppliesTheStoredLockerStateAndRowsOpenTheirScreens() {
        LoginPreferenceManager.SavebooleanData(app, "activelocker", true);
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        shadowOf(app).clearStartedServices();
        new SettingDialogue(drawer).VisibleDialogue();
        assertTimer("START");

        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.rlt_changepassword).performClick();
        nextActivity(CheckLockPermission.class);
        settings.findViewById(R.id.rlt_hackuser).performClick();
        nextActivity(HackUserActivity.class);
    }
}
