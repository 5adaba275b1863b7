/*
 * Robolectric tests that run the app's screens, services and receiver inside one simulated
 * application. install puts fake packages into the shadow package manager, each with a launcher
 * activity. firstStart runs the ApplistService that the app's start queued and opens the Database
 * for checks. The other helpers drive tiles, PIN fields, Lock9View drags and the splash routing,
 * and read the next started activity or service from the shadow application. Overlay drawing is
 * allowed before each test, except where a test denies it itself.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.classes.Item;
import com.welsatra.securitylock.lockactivity.PatternLockActivity;
import com.welsatra.securitylock.lockactivity.PinLockActivity;
import com.welsatra.securitylock.permissionclass.CheckLockPermission;
import com.welsatra.securitylock.reciever.AppInstallNotifier;
import com.welsatra.securitylock.security.ForgotPAssword;
import com.welsatra.securitylock.services.ApplistService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** J2 the app list, J3 the main screen, J4 setting the lock, J5 unlocking this app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow package manager that install, setApplicationIcon and removePackage act on. The
     * app's own package manager queries see these changes.
     */
    ShadowPackageManager packages = shadowOf(app.getPackageManager());

    @Before
    public void allowOverlay() {
        // Runs before each test. The new-app alert and the main screen need overlay permission,
        // and the overlay permission test sets this back to false itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * flags decides whether the app shows up as a system or a user app. Gallery is given
     * FLAG_SYSTEM, Notes 0.
     */
    void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        ApplicationInfo ai = info.applicationInfo = new ApplicationInfo();
        info.packageName = ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = flags;
        ai.publicSourceDir = "/data/app/" + pkg + ".apk";
        packages.installPackage(info);
        // A plain 8x8 bitmap icon, so that loading the icon succeeds for every installed app.
        packages.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the package appear in a query for launcher
        // activities.
        packages.addIntentFilterForActivity(main, filter);
    }

    /** A system Gallery and a user Notes, listed by the ApplistService that the app's start asked for. */
    Database firstStart() {
        install("com.sys.gallery", "Gallery", ApplicationInfo.FLAG_SYSTEM);
        install("com.user.notes", "Notes", 0);
        // getNextStartedService removes the oldest queued service start. The assertion checks that
        // the app's start queued ApplistService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ApplistService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(ApplistService.class, start).create().startCommand(0, 1);
        Database db = new Database(app);
        db.Open();
        return db;
    }

    /**
     * Locked apps get a star. For example, Chat locked and Notes unlocked give "Chat* Notes"; trim
     * removes the trailing space.
     */
    static String names(ArrayList<Item> items) {
        String s = "";
        for (Item item : items) s += item.getAppname() + (item.getIs_lock() == 1 ? "* " : " ");
        return s.trim();
    }

    void broadcast(String action, String pkg) {
        // Robolectric keeps only the actions of manifest filters, so the receiver is named.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).setClass(app, AppInstallNotifier.class));
        // Idling the main looper lets the receiver run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listIsFilledAtFirstStartAndFollowsInstallsWithTheAlert() {
        Database db = firstStart();
        assertEquals("Gallery", names(db.GetSystemApp()));
        assertEquals("Notes", names(db.GetUserApp()));
        // The Guest profile holds exactly the system package, as returned by
        // Tbluserprofile_ProFiledData.
        assertEquals("[com.sys.gallery]", db.Tbluserprofile_ProFiledData("Guest"));

        install("com.user.chat", "Chat", 0);
        // Chat's icon is an AdaptiveIconDrawable rather than a BitmapDrawable, so the receiver has
        // to cope with that kind of icon too.
        packages.setApplicationIcon("com.user.chat", new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))));
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.user.chat");
        assertEquals("Chat Notes", names(db.GetUserApp()));
        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert is opened as an application overlay window, which is why overlay drawing is
        // allowed before each test.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, alert.getWindow().getAttributes().type);
        alert.findViewById(R.id.btn_lock).performClick();
        assertEquals("Chat* Notes", names(db.GetUserApp()));
        // Locking from the alert also sets PREFERENCE_ISUPDATE_DATABASE.
        assertTrue(LoginPreferenceManager.GetbooleanData(app, Utills.PREFERENCE_ISUPDATE_DATABASE));

        // An update removes and adds the package again with EXTRA_REPLACING; Chat stays locked.
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED})
            app.sendBroadcast(new Intent(action, Uri.parse("package:com.user.chat")).setClass(app, AppInstallNotifier.class).putExtra(Intent.EXTRA_REPLACING, true));
        // A single idle delivers both queued broadcasts in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Chat* Notes", names(db.GetUserApp()));

        // The package is also removed from the package manager, as happens on a real uninstall,
        // before the removal broadcast arrives.
        packages.removePackage("com.user.chat");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.user.chat");
        assertEquals("Notes", names(db.GetUserApp()));
    }

    /**
     * Kept as a field so a test can take the main screen through pause, stop and destroy.
     */
    ActivityController<SlidingDrawer> screen;

    SlidingDrawer mainScreen() {
        screen = Robolectric.buildActivity(SlidingDrawer.class).setup();
        SlidingDrawer drawer = screen.get();
        // setup runs the activity up to resumed. Idling 1.1 s then runs main-looper work posted
        // with a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return drawer;
    }

    static View tile(SlidingDrawer drawer, int position) {
        // findViewHolderForAdapterPosition returns a holder only for a tile that has been laid
        // out. In these tests, positions 0 and 2 are the Gallery and Notes tiles.
        return ((RecyclerView) drawer.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(SlidingDrawer drawer, int position) {
        tile(drawer, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesLockAndUnlockAppsWithProtectCountAndUnlockAll() throws Exception {
        Database db = firstStart();
        SlidingDrawer drawer = mainScreen();
        // With an ordinary device model, the main screen opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        tap(drawer, 0);
        tap(drawer, 2);
        assertEquals("Gallery* Notes*", names(db.GetApplist()));
        Button protect = (Button) drawer.findViewById(R.id.btn_protectcounter);
        assertEquals("PROTECT (2)", protect.getText().toString());
        tap(drawer, 0);
        assertEquals("Gallery Notes*", names(db.GetApplist()));
        assertEquals("PROTECT (1)", protect.getText().toString());
        protect.performClick();
        // Protect starts CheckLockPermission to set the lock.
        nextActivity(CheckLockPermission.class);

        drawer.findViewById(R.id.framelayout_unlock).performClick();
        // Unlock all does its work off the main thread, so this polls the database until no app is
        // locked.
        AppTestSupport.waitFor(() -> db.GetTotalLockApp() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Successfully unlock", ShadowToast.getTextOfLatestToast());
        // An invisible bg_relative is how an unlocked tile looks.
        assertEquals(View.INVISIBLE, tile(drawer, 2).findViewById(R.id.bg_relative).getVisibility());

        // Unlock all again, here on the main thread, and leave the screen within the spinner's 2 s.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        drawer.findViewById(R.id.framelayout_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // This passes if nothing throws when the delayed work runs after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void xiaomiIsAskedForItsPermissionUntilLaterAndThemesAreComingSoon() {
        // Only the model string is changed, and it makes the main screen ask for an extra
        // permission.
        ShadowBuild.setModel("Redmi Note 9");
        Dialog ask = null;
        for (int i = 0; i < 2; i++) {
            mainScreen();
            ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            // The first opening taps Allow and the second taps Later.
            ask.findViewById(i == 0 ? R.id.btn_allow : R.id.btn_later).performClick();
        }
        // Allow opened the app's own details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        SlidingDrawer drawer = mainScreen();
        // The third opening added no dialog, so the latest one is still the dialog answered with
        // Later.
        assertTrue(ask == ShadowDialog.getLatestDialog());

        drawer.findViewById(R.id.framelayout_theme).performClick();
        Dialog soon = ShadowDialog.getLatestDialog();
        assertTrue(soon.isShowing());
        ((ViewGroup) soon.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(soon.isShowing());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs the work that the screen posted while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void pin(Activity activity, String pin) {
        ((EditText) activity.findViewById(R.id.edt_pin)).setText(pin);
        activity.findViewById(R.id.btn_ok).performClick();
    }

    /** Drags across the Lock9View nodes, numbered 1-9 row by row. */
    static void draw(Activity activity, String nodes) {
        View view = activity.findViewById(R.id.lock_9_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length(); i++) {
            int node = nodes.charAt(i) - '1';
            // Aims at the centre of each node. For example, '5' is index 4, and (4%3*2+1)/6 = 3/6
            // puts it at half the width and half the height, matching Lock9View's centres.
            float x = view.getWidth() * (node % 3 * 2 + 1) / 6f, y = view.getHeight() * (node / 3 * 2 + 1) / 6f;
            // The first node is sent as a down event and the rest as moves. The last node also
            // gets an up event, which ends the drag and fires the callback.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length() - 1)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Opens the app with a lock set: SplashScreen sends to the lock screen. */
    <T extends Activity> T lockScreen(String password, int type, Class<T> screen) {
        // The password and lock type are saved before SplashScreen starts, so the splash sends the
        // user to the lock screen of that type.
        LoginPreferenceManager.SaveStringData(app, Utills.PASSWORD, password);
        LoginPreferenceManager.SaveIntData(app, Utills.LOCK_TYPE, type);
        Robolectric.buildActivity(SplashScreen.class).setup();
        return open(screen, nextActivity(screen));
    }

    void assertLock(String password, int type) {
        assertEquals(password, LoginPreferenceManager.GetStringData(app, Utills.PASSWORD));
        assertEquals(type, LoginPreferenceManager.GetIntData(app, Utills.LOCK_TYPE));
    }

    @Test
    public void pinEnteredTwiceIsSavedAndStartsTheLocker() {
        CheckLockPermission activity = open(CheckLockPermission.class, null);
        pin(activity, "1234");
        // After the first entry, nothing is saved yet; -1 is what GetIntData returns for an unset
        // LOCK_TYPE.
        assertLock(null, -1);
        pin(activity, "1234");
        assertLock("1234", Utills.PINLOCK);
        assertTrue(LoginPreferenceManager.GetbooleanData(app, Utills.ACTIVE_LOCKER));
        shadowOf(app).getNextStartedService(); // ApplistService, at the app's start
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // The timer service is started with performaction set to START.
        assertEquals("START", timer.getStringExtra("performaction"));
        nextActivity(SlidingDrawer.class);
    }

    @Test
    public void patternDrawnTwiceIsSavedAndMismatchesAreRefused() {
        CheckLockPermission activity = open(CheckLockPermission.class, null);
        // A 3-digit PIN is refused with a toast and does not count as the first entry.
        pin(activity, "123");
        assertEquals("Enter a 4 digit PIN", ShadowToast.getTextOfLatestToast());
        pin(activity, "1234");
        pin(activity, "4321");
        assertEquals("PIN does not match, try again", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_patternlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity, "14789");
        // The pattern 1478 does not match 14789.
        draw(activity, "1478");
        assertEquals("Pattern does not match, try again", ShadowToast.getTextOfLatestToast());
        // After the PIN and pattern mismatches, no lock has been saved.
        assertLock(null, -1);
        draw(activity, "2586");
        draw(activity, "2586");
        assertLock("2586", Utills.PATTERNLOCK);
    }

    @Test
    public void missingUsageAccessAndOverlayAreAskedFirstOnce() {
        ShadowSettings.setCanDrawOverlays(false);
        // Denies usage stats access, as well as overlay drawing above.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<CheckLockPermission> screen = Robolectric.buildActivity(CheckLockPermission.class).setup();
        // The usage access settings page is asked for first.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        screen.pause().resume();
        // After returning, the overlay settings page is asked for next.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        screen.pause().resume();
        // Once both have been asked, returning again asks for nothing, even though neither was
        // granted.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appOpensBehindTheRightPinOrPatternOnly() {
        PinLockActivity pinLock = lockScreen("1234", Utills.PINLOCK, PinLockActivity.class);
        pin(pinLock, "1111");
        assertEquals("Enter Correct PIN", ShadowToast.getTextOfLatestToast());
        // A wrong PIN keeps the lock screen open.
        assertFalse(pinLock.isFinishing());
        pin(pinLock, "1234");
        nextActivity(SlidingDrawer.class);

        PatternLockActivity patternLock = lockScreen("14789", Utills.PATTERNLOCK, PatternLockActivity.class);
        draw(patternLock, "1478");
        assertEquals("Enter Correct Pattern", ShadowToast.getTextOfLatestToast());
        assertFalse(patternLock.isFinishing());
        draw(patternLock, "14789");
        nextActivity(SlidingDrawer.class);
    }

    @Test
    public void forgottenPinLeadsToANewLockAfterTheSecurityAnswer() {
        LoginPreferenceManager.SaveStringData(app, Utills.LOGIN_PREFERENCE_KEY_ANSWER, "Rome");
        lockScreen("1234", Utills.PINLOCK, PinLockActivity.class).findViewById(R.id.txt_forgotpassword).performClick();
        ForgotPAssword forgot = open(ForgotPAssword.class, nextActivity(ForgotPAssword.class));
        ((EditText) forgot.findViewById(R.id.edt_answer)).setText("Paris");
        forgot.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        ((EditText) forgot.findViewById(R.id.edt_answer)).setText("rome");
        forgot.findViewById(R.id.btn_submit).performClick();
        nextActivity(CheckLockPermission.class);
    }
}
