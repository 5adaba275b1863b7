/*
 * Drives TimerService under Robolectric as an app locker: foreground changes are faked as usage
 * events, the service's lock screens are found as overlay windows, and PIN digits or pattern
 * strokes are fed into them. The apps() setup seeds two apps, a PIN of 1234 and a front camera
 * before each test. The tests check when a cover appears and goes, that wrong input leaves a photo
 * and a hack record, that lock changes made on the main screen reach the running service, and that
 * pause and destroy take the cover down.
 */
package com.welsatra.securitylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.Intruderselfy.HackUserActivity;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    /**
     * Field initializers run once per test instance, so each test opens the database of its own
     * fresh Robolectric application.
     */
    Application app = RuntimeEnvironment.getApplication();
    Database db = new Database(app);
    /**
     * Photos of wrong entries are expected here, under the shadowed public Pictures folder; one
     * test counts its files and then expects the whole folder to be gone.
     */
    File hackImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TotalSecurity/hackImages");

    @Before
    public void apps() {
        // apps() is also called by hand after the database file is replaced, so it reopens db each
        // time it runs.
        db.Open();
        byte[] icon = Utills.ConvertImgtoByteArray(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        db.InsertData("Mail", "com.mail", icon, 0, "1 MB", 0);
        db.InsertData("Notes", "com.notes", icon, 0, "1 MB", 0);
        // Only com.mail gets its record set to 1; the first test shows it is the app that gets
        // covered while com.notes never is.
        db.UpdateRecord("com.mail", 1);
        LoginPreferenceManager.SaveStringData(app, Utills.PASSWORD, "1234");
        // PIN lock with 1234, so type("1234") unlocks and any other input counts as wrong; the
        // pattern test overwrites both values before starting the service.
        LoginPreferenceManager.SaveIntData(app, Utills.LOCK_TYPE, Utills.PINLOCK);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing, so the service has a front camera for the photo
        // taken on wrong input.
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * Runs create and then onStartCommand with start id 1; the returned controller lets a test
     * send later commands to the same instance or destroy it.
     */
    ServiceController<TimerService> start() {
        Intent intent = new Intent(app, TimerService.class).putExtra("performaction", "START");
        return Robolectric.buildService(TimerService.class, intent).create().startCommand(0, 1);
    }

    void idle() {
        // Advancing the main looper clock by a second runs any delayed work the service has
        // posted, so each faked event gets seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void front(String pkg) {
        // A MOVE_TO_FOREGROUND usage event stamped now is how the service learns which app is in
        // front; the idle after it gives the service time to react.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle();
    }

    List<View> covers() {
        // The view list is copied before filtering so the shadow's own list stays untouched; only
        // TYPE_APPLICATION_OVERLAY windows count as covers.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        return views;
    }

    String covered() {
        // Throws IndexOutOfBoundsException when no cover is up, which fails the test.
        return ((TextView) covers().get(0).findViewById(R.id.txt_appname)).getText().toString();
    }

    /**
     * Enters a PIN on the first cover and presses OK, then idles so the result shows.
     */
    void type(String pin) {
        ((EditText) covers().get(0).findViewById(R.id.edt_pin)).setText(pin);
        covers().get(0).findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /**
     * Node numbers run 1 to 9 row by row over a 3 by 3 grid, and each event goes to the centre of
     * a cell. For a 300 by 300 view, node 5 gives n = 4, column 1 and row 1, so x = y = 100 + 50 =
     * 150.
     */
    void draw(View v, int... nodes) {
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
        // The loop runs one pass more than there are nodes: DOWN at the first node, MOVE at each
        // later one, and a final UP that Math.min keeps on the last node.
        for (int i = 0; i <= nodes.length; i++) {
            int n = nodes[Math.min(i, nodes.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < nodes.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, w * (n % 3) + w / 2, h * (n / 3) + h / 2, 0));
        }
        idle();
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPinAndStaysOpen() {
        start();
        front("com.notes");
        // com.notes was never marked, so bringing it to the front must not cover it.
        assertTrue(covers().isEmpty());
        front("com.mail");
        assertEquals("Mail", covered());
        type("1234");
        assertTrue(covers().isEmpty());
        // Five more seconds with Mail still in front must not bring the cover back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(covers().isEmpty());

        // Leaving for Notes and coming back locks Mail again, and exactly one cover is shown.
        front("com.notes");
        front("com.mail");
        assertEquals(1, covers().size());
    }

    @Test
    public void wrongPinLeavesAPhotoThatHackUserActivityListsAndDeletes() {
        // The database comes from version 1, which had only the app table.
        db.Close();
        // Removes the file that the field's Database created, so the old schema can be built in
        // its place.
        app.deleteDatabase("totalsecurity.db");
        SQLiteDatabase old = app.openOrCreateDatabase("totalsecurity.db", 0, null);
        old.execSQL(Database.CREATE_TABLE);
        // With the version set to 1, the next open through Database meets an older file, and the
        // hack records read at the end of this test depend on how it handles that.
        old.setVersion(1);
        old.close();
        apps();
        start();
        front("com.mail");
        // A wrong PIN must keep the single cover, show the toast, save one photo and record a hack
        // naming com.mail.
        type("9999");
        assertEquals(1, covers().size());
        assertEquals("Enter Correct PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(1, hackImages.listFiles().length);
        assertEquals("com.mail", db.getHacks().get(0).getApp());

        HackUserActivity hacks = Robolectric.buildActivity(HackUserActivity.class).setup().get();
        ListView list = (ListView) hacks.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Deleting the only entry must remove the image folder itself, not just its file, and
        // empty the list.
        hacks.findViewById(R.id.delete1).performClick();
        assertTrue(!hackImages.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void patternCoverTakesTheRightPatternAndPhotographsAWrongOne() {
        // With 1235 stored, the drawing 1-2-3 does not match and records one hack, while 1-2-3-5
        // matches and removes the cover.
        LoginPreferenceManager.SaveIntData(app, Utills.LOCK_TYPE, Utills.PATTERNLOCK);
        LoginPreferenceManager.SaveStringData(app, Utills.PASSWORD, "1235");
        start();
        front("com.mail");
        View pattern = covers().get(0).findViewById(R.id.lock_9_view);
        draw(pattern, 1, 2, 3);
        assertEquals(1, db.getHacks().size());
        draw(pattern, 1, 2, 3, 5);
        assertTrue(covers().isEmpty());
    }

    @Test
    public void mainScreenLockChangesReachTheRunningLocker() throws Exception {
        start();
        front("com.notes");
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) drawer.findViewById(R.id.recyclerView);
        // Notes is in front but unlocked; after the row at adapter position 2 is clicked it is
        // covered, so the running service picks up the change without a restart.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rootview_linearlayout).performClick();
        idle();
        assertEquals("Notes", covered());
        drawer.findViewById(R.id.framelayout_unlock).performClick();
        // The condition idles the looper on each check, so the service's posted work keeps running
        // while the test waits for the cover to go.
        AppTestSupport.waitFor(() -> { idle(); return covers().isEmpty(); });
        assertTrue(covers().isEmpty());
    }

    @Test
    public void pauseAndStopLeaveNoCover() {
        // Mail is already in front before the service exists, so the cover has to come from the
        // service's own check after it starts.
        front("com.mail");
        ServiceController<TimerService> service = start();
        idle();
        assertEquals(1, covers().size());
        // PAUSE goes to the same instance as start id 2 and must take the cover down.
        service.withIntent(new Intent(app, TimerService.class).putExtra("performaction", "PAUSE")).startCommand(0, 2);
        idle();
        assertTrue(covers().isEmpty());

        // A fresh controller starts another instance; destroying it must remove its cover with no
        // idle in between.
        service = start();
        idle();
        assertEquals(1, covers().size());
        service.destroy();
        assertTrue(covers().isEmpty());
    }
}
