/*
 * Exercises the profile screen: listing, creating, editing and deleting profiles of installed
 * apps, the pinned shortcut each profile gets, and switching to a profile through that shortcut
 * and the PIN screen. Setup installs three launchable packages and runs ApplistService
 * synchronously so the database knows them before any screen opens. Each time the profile screen
 * loads it starts LoardData, and listed() consumes one such start, so calls to listed() must pair
 * with those loads, as makeWork does before and after saving. The helpers find dialogs through
 * ShadowDialog.getLatestDialog, so each expects its dialog to be the one shown last.
 */
package com.welsatra.securitylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.userprofile.ProfileActivity;
import com.welsatra.securitylock.lockactivity.PinLockActivity;
import com.welsatra.securitylock.services.ApplistService;
import com.welsatra.securitylock.services.LoardData;
import com.welsatra.securitylock.services.ShortCutUpdateService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    Context app = RuntimeEnvironment.getApplication();
    Database database = new Database(app);
    SlidingDrawer drawer;

    @Before
    public void installAppsAndRunTheFirstStartList() {
        // Each label yields a package com.example.<lowercased label> plus a launcher ResolveInfo,
        // so the app list shows Gallery, Notes and Bank.
        for (String label : new String[]{"Gallery", "Notes", "Bank"}) {
            String pkg = "com.example." + label.toLowerCase();
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = label;
            info.applicationInfo.publicSourceDir = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
        }
        // The first service the application started must be ApplistService; handleIntent runs its
        // work on the test thread, so the app table is filled when setup returns.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApplistService.class.getName(), first.getComponent().getClassName());
        Robolectric.buildIntentService(ApplistService.class, first).create().handleIntent();
        // Opened after the list service has written, for the assertions that read profiles and
        // records directly.
        database.Open();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the LoardData the screen started and returns the names listed, "*" after the active one. */
    List<String> listed(ProfileActivity activity) {
        // Takes the next started service, so it fails if the screen did not reload or if an
        // earlier load was never consumed.
        Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoardData.class.getName(), load.getComponent().getClassName());
        Robolectric.buildIntentService(LoardData.class, load).create().handleIntent();
        // Lets the list adapter's update reach the ListView before its children are read.
        idle(10);
        ListView list = (ListView) activity.findViewById(R.id.list_profile);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.txt_profilename)).getText()
                    + (row.findViewById(R.id.txt_active).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return names;
    }

    ProfileActivity openProfiles() {
        // Kept in the field so the shortcut test can read the drawer's app grid after switching.
        drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        idle(100);
        // The profile entry starts ProfileActivity, and nextActivity hands over the intent it
        // used.
        drawer.findViewById(R.id.framelayout_profile).performClick();
        return Robolectric.buildActivity(ProfileActivity.class, nextActivity(ProfileActivity.class)).setup().get();
    }

    /** Ticks the rows of these labels in the open app list and presses its Save button. */
    void tickAndSave(String... labels) {
        Dialog applist = ShadowDialog.getLatestDialog();
        idle(10);
        RecyclerView rows = (RecyclerView) applist.findViewById(R.id.recyclerView_applist);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each item's first child holds the check box at index 0 and the app label at index 1.
            ViewGroup row = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            String label = ((TextView) row.getChildAt(1)).getText().toString();
            CheckBox box = (CheckBox) row.getChildAt(0);
            // Clicks only where a box differs from the wanted state, so the call sets an exact
            // selection; editing Work from Notes and Bank to Gallery and Bank clicks Gallery on
            // and Notes off and leaves Bank alone.
            if (Arrays.asList(labels).contains(label) != box.isChecked()) box.performClick();
        }
        applist.findViewById(R.id.btn_save).performClick();
    }

    void name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_profilename)).setText(name);
        dialog.findViewById(R.id.btn_saveprofile).performClick();
        idle(10);
    }

    List<ShortcutInfo> shortcuts() {
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    ProfileActivity makeWork(String... labels) {
        ProfileActivity activity = openProfiles();
        // Consumes the load started on opening, so the second listed call reads the reload after
        // the save.
        listed(activity);
        activity.findViewById(R.id.btn_newprofile).performClick();
        tickAndSave(labels);
        name("Work");
        listed(activity);
        return activity;
    }

    @Test
    public void guestIsListedAndANewProfileOfTwoAppsIsSavedListedAndGetsAShortcut() {
        ProfileActivity activity = openProfiles();
        assertEquals(Arrays.asList("Guest"), listed(activity));
        assertEquals("[com.example.gallery]", database.Tbluserprofile_ProFiledData("Guest"));

        activity.findViewById(R.id.btn_newprofile).performClick();
        tickAndSave("Notes", "Bank");
        name("Work");
        assertEquals(Arrays.asList("Guest", "Work"), listed(activity));
        assertEquals("[\"com.example.notes\",\"com.example.bank\"]", database.Tbluserprofile_ProFiledData("Work"));
        assertEquals(1, shortcuts().size());
        ShortcutInfo shortcut = shortcuts().get(0);
        assertEquals("Work", shortcut.getShortLabel());
        assertEquals(SplashScreen.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals("Work", shortcut.getIntent().getStringExtra("Profilename"));
    }

    @Test
    public void editingAProfileChangesItsApps() {
        ProfileActivity activity = makeWork("Notes", "Bank");
        ListView list = (ListView) activity.findViewById(R.id.list_profile);
        // Clicking the Work row, position 1 after Guest, reopens the app list for that profile,
        // and the name dialog that follows is prefilled with Work.
        list.performItemClick(list.getChildAt(1), 1, 1);
        tickAndSave("Gallery", "Bank");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Work", ((EditText) dialog.findViewById(R.id.edt_profilename)).getText().toString());
        name("Work");
        assertEquals(Arrays.asList("Guest", "Work"), listed(activity));
        // Work held notes then bank; the edit drops notes and adds gallery, and the expected
        // result keeps the remaining bank first with gallery after it.
        assertEquals("[\"com.example.bank\",\"com.example.gallery\"]", database.Tbluserprofile_ProFiledData("Work"));
        // Saving an edited profile must not pin a second shortcut.
        assertEquals(1, shortcuts().size());
    }

    @Test
    public void theShortcutThroughThePinScreenLeavesExactlyThatProfileLockedAndActive() {
        makeWork("Notes", "Bank");
        // Gallery, outside Work, gets a record change before the switch; the final set shows that
        // it is not among the locked tiles afterwards.
        database.UpdateRecord("com.example.gallery", 1);
        LoginPreferenceManager.SaveStringData(app, Utills.PASSWORD, "1234");
        // A stored password and the PIN lock type make the splash screen open PinLockActivity for
        // the shortcut's intent, which carries Profilename Work.
        LoginPreferenceManager.SaveIntData(app, Utills.LOCK_TYPE, Utills.PINLOCK);
        Robolectric.buildActivity(SplashScreen.class, shortcuts().get(0).getIntent()).setup();
        PinLockActivity pin = Robolectric.buildActivity(PinLockActivity.class, nextActivity(PinLockActivity.class)).setup().get();
        ((EditText) pin.findViewById(R.id.edt_pin)).setText("1234");
        pin.findViewById(R.id.btn_ok).performClick();
        // A correct PIN starts ShortCutUpdateService; startCommand runs it here so the switch is
        // applied before the screens are reopened.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShortCutUpdateService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(ShortCutUpdateService.class, update).create().startCommand(0, 1);

        // The star marks Work as the active profile.
        assertEquals(Arrays.asList("Guest", "Work*"), listed(openProfiles()));
        RecyclerView grid = (RecyclerView) drawer.findViewById(R.id.recyclerView);
        Set<String> locked = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // A visible bg_relative overlay is what marks a tile as locked; tiles without one are
            // skipped.
            if (tile.findViewById(R.id.bg_relative) != null && tile.findViewById(R.id.bg_relative).getVisibility() == View.VISIBLE)
                locked.add(((TextView) tile.findViewById(R.id.txt_appname)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Notes", "Bank")), locked);
        // The grid is expected to hold one child more than the three installed apps.
        assertEquals(3, grid.getChildCount() - 1);
    }

    @Test
    public void aProfileIsDeleted() {
        ProfileActivity activity = makeWork("Notes", "Bank");
        ListView list = (ListView) activity.findViewById(R.id.list_profile);
        // Row 1 is Work; its delete icon removes the profile and reloads the list.
        list.getChildAt(1).findViewById(R.id.img_delete).performClick();
        assertEquals(Arrays.asList("Guest"), listed(activity));
        assertTrue(!database.TblUserprofile_IsProfileExist("Work"));
        // The deleted profile's shortcut is still in the pinned list, yet pinning it again must
        // throw, and a new Work profile still leaves only one pinned shortcut.
        ShortcutInfo left = shortcuts().get(0);
        assertThrows(IllegalArgumentException.class, () -> app.getSystemService(ShortcutManager.class).requestPinShortcut(left, null));
        activity.findViewById(R.id.btn_newprofile).performClick();
        tickAndSave("Notes");
        name("Work");
        assertEquals(Arrays.asList("Guest", "Work"), listed(activity));
        assertEquals(1, shortcuts().size());
        activity.findViewById(R.id.ivCancel).performClick();
        // Gives the cancel button's closing delay time to run before checking that the activity
        // finishes.
        idle(400);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingTickedAndAnEmptyNameAreRefused() {
        ProfileActivity activity = openProfiles();
        listed(activity);
        activity.findViewById(R.id.btn_newprofile).performClick();
        Dialog applist = ShadowDialog.getLatestDialog();
        // With nothing ticked the save is refused and the app list stays the latest dialog, so no
        // name dialog was opened.
        tickAndSave();
        assertEquals("No any app selected", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == applist);

        tickAndSave("Notes");
        // A name of blanks counts as empty: the name dialog stays open, only Guest remains and no
        // shortcut is pinned.
        name("  ");
        assertEquals("Enter profile name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, database.Tbluserprofile_GetAllProfileList().size());
        assertTrue(shortcuts().isEmpty());
    }
}
