/*
 * Checks the theme screens against a local AppServer and theme packages built in this file.
 * applyTheme installs a package, gives it ThemeResources and sends the THEME.APPLY broadcast; the
 * app stores the theme packages it accepts in the database with a screenshot file. The tests then
 * read those back through the database, ThemeActivity's two tabs and the pattern lock background.
 * The featured tab pages through the server's themes, leaving out installed ones, and removing a
 * package drops its row and folder.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static com.welsatra.securitylock.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.theme.ThemeActivity;
import com.welsatra.securitylock.bg_service.TimerService;
import com.welsatra.securitylock.lockactivity.PatternLockActivity;
import com.welsatra.securitylock.reciever.AppInstallNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    static final String OCEAN = "com.yarapps.theme.ocean", LAVA = "com.yarapps.theme.lava";
    AppServer server;
    Context app = RuntimeEnvironment.getApplication();
    Database db = new Database(app);

    /** A theme package's resources: its images are plain bitmaps, the background in its own colour. */
    static class ThemeResources extends Resources {
        /**
         * getIdentifier maps each name to its position plus one, so the ids run 1 to 6 in this
         * order and any other name gets 0.
         */
        static final List<String> NAMES = Arrays.asList("img_background", "img_pattern_unpress", "img_pattern_press", "img_theme_screenshot", "default_color", "fillup_color");
        final int color;

        ThemeResources(Resources base, int color) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.color = color;
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            return NAMES.indexOf(name) + 1;
        }

        @Override
        public Drawable getDrawable(int id) {
            Bitmap bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
            // Id 1 is img_background, the only image drawn in the theme colour; all others are
            // gray, so a red pixel on the lock screen can only come from the background.
            bitmap.eraseColor(id == 1 ? color : Color.GRAY);
            return new BitmapDrawable(this, bitmap);
        }

        @Override
        public int getColor(int id) {
            // Both default_color and fillup_color resolve to the theme colour.
            return color;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0, null);
        // Only the theme requests go to this server; db is opened for the assertions that read
        // theme records.
        Utills.THEME_URL = server.url();
        db.Open();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void applyTheme(String pkg, int color) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Registering resources by package name makes the app get these ThemeResources when it
        // loads that package's resources.
        ShadowPackageManager.resources.put(pkg, new ThemeResources(app.getResources(), color));
        // The broadcast names the package and a display name; idle then delivers it to the app's
        // receiver.
        app.sendBroadcast(new Intent("android.intent.action.THEME.APPLY").putExtra("themepackagename", pkg).putExtra("themeappname", "Theme " + pkg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    ThemeActivity openThemes() {
        // The action extra makes the splash screen open ThemeActivity directly.
        Robolectric.buildActivity(SplashScreen.class, new Intent().putExtra("action", "ThemeActivity")).setup();
        return Robolectric.buildActivity(ThemeActivity.class, nextActivity(ThemeActivity.class)).setup().get();
    }

    RecyclerView list(ThemeActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Gives the tab switch and the fragment's list time to settle; the fragment index equals
        // the tab index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    View cell(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    void scrollToEnd(RecyclerView list) {
        // An oversized scroll reaches the last row, which is what makes the featured list ask for
        // the next page.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void featuredTabPagesThroughTheServerThemesLessInstalledOnes() throws Exception {
        // Forest is installed first so the test can check that installed themes are left out of
        // the server's list.
        applyTheme("com.yarapps.theme.forest", Color.GREEN);
        RecyclerView featured = list(openThemes(), 0);
        // The first page shows 8 themes; the second adds 3 for 11, and a third scroll finds none
        // and leaves the count at 11.
        waitFor(() -> featured.getAdapter().getItemCount() == 8);
        assertEquals(8, featured.getAdapter().getItemCount());
        // Each page's response is also saved under featurethemeresponse.
        String page = LoginPreferenceManager.GetStringData(app, "featurethemeresponse");
        assertTrue(page.contains(OCEAN));
        assertFalse(page.contains("forest"));
        ImageView first = (ImageView) cell(featured, 0, R.id.img_theme);
        waitFor(() -> first.getDrawable() != null);
        assertTrue("theme image from the server", first.getDrawable() instanceof BitmapDrawable);

        scrollToEnd(featured);
        waitFor(() -> featured.getAdapter().getItemCount() == 11);
        assertEquals(11, featured.getAdapter().getItemCount());
        assertTrue(LoginPreferenceManager.GetStringData(app, "featurethemeresponse").contains(LAVA));

        scrollToEnd(featured);
        assertEquals("No more themes are available", ShadowToast.getTextOfLatestToast());
        assertEquals(11, featured.getAdapter().getItemCount());
    }

    @Test
    public void featuredActiveThemeOpensItsStorePageAndAnotherIsComingSoon() throws Exception {
        RecyclerView featured = list(openThemes(), 0);
        waitFor(() -> featured.getAdapter().getItemCount() > 0);
        cell(featured, 0, R.id.img_theme).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first featured theme opens a store view whose id parameter is its package; the theme
        // at position 2 only shows Coming soon.
        assertEquals(OCEAN, store.getData().getQueryParameter("id"));

        cell(featured, 2, R.id.img_theme).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void appliedThemePackagesAreStoredMarkedSwitchedAndShownOnThePatternLock() throws Exception {
        applyTheme(OCEAN, Color.RED);
        applyTheme(LAVA, Color.BLUE);
        // The third package is applied too, but only OCEAN and LAVA are expected in the stored
        // list.
        applyTheme("com.example.notatheme", Color.BLACK);
        assertEquals(new HashSet<>(Arrays.asList(OCEAN, LAVA)), new HashSet<>(db.GetAllInstalledThemePackageList()));
        // Lava, applied last, is current, and its screenshot path names the package and exists on
        // disk.
        String lavaScreenshot = db.GetCurrentThemePath();
        assertTrue(lavaScreenshot.contains(LAVA) && new File(lavaScreenshot).exists());

        RecyclerView installed = list(openThemes(), 1);
        assertEquals(2, installed.getAdapter().getItemCount());
        // relativelayout_bg is visible only on the current theme's row; clicking Ocean's image
        // moves the mark to it and restarts TimerService.
        assertEquals(View.GONE, cell(installed, 0, R.id.relativelayout_bg).getVisibility());
        assertEquals(View.VISIBLE, cell(installed, 1, R.id.relativelayout_bg).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        cell(installed, 0, R.id.img_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cell(installed, 0, R.id.relativelayout_bg).getVisibility());
        assertEquals(View.GONE, cell(installed, 1, R.id.relativelayout_bg).getVisibility());
        assertTrue(db.GetCurrentThemePath().contains(OCEAN));
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        assertEquals("START", timer.getStringExtra("performaction"));

        // A saved password plus lock type 1 make the splash screen open PatternLockActivity, whose
        // background comes from Ocean's img_background.
        LoginPreferenceManager.SaveStringData(app, "password", "1235");
        LoginPreferenceManager.SaveIntData(app, "locktype", 1);
        Robolectric.buildActivity(SplashScreen.class).setup();
        PatternLockActivity lock = Robolectric.buildActivity(PatternLockActivity.class, nextActivity(PatternLockActivity.class)).setup().get();
        Bitmap background = ((BitmapDrawable) lock.findViewById(R.id.rootview).getBackground()).getBitmap();
        // Point (5, 5) lies inside the 20 by 30 bitmap and is red only if Ocean's background was
        // used.
        assertEquals(Color.RED, background.getPixel(5, 5));
    }

    @Test
    public void removedThemePackageLosesItsRowAndFolder() {
        applyTheme(OCEAN, Color.RED);
        File folder = new File(db.GetCurrentThemePath()).getParentFile();
        assertTrue(folder.isDirectory());

        // Robolectric's manifest filters drop the package: data scheme, so the system's broadcast is sent to the receiver by name
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OCEAN)).setClass(app, AppInstallNotifier.class));
        // Delivers the removal broadcast; afterwards no theme package is stored and the folder
        // that held the screenshot is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.GetAllInstalledThemePackageList().isEmpty());
        assertFalse(folder.exists());
    }
}
