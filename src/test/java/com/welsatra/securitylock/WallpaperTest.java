/*
 * Tests the wallpaper screen against a local AppServer that serves image files from a temporary
 * folder. Before each test, Utills.WALLPAPER_URL is pointed at that server, so paging, the
 * full-size viewer, downloading and the no-network case all run without outside access. Each test
 * writes ten small images, starts the server and stops it afterwards. The helpers open the screen,
 * wait for its first page and scroll to the end to make it load the next one.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static com.welsatra.securitylock.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.wallpaper.WallpaperActivity;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // 10 images, 4 a page: pages of 4, 4 and 2
        for (int i = 0; i < 10; i++) {
            // Even numbers are written as PNG and odd ones as JPEG, so Wall 0 is a PNG and Wall 1
            // a JPEG.
            writeImage("Wall " + i, i % 2 == 0);
        }
        // The server serves the folder root from port 0; url() gives the base that the listing URL
        // and the image URLs are built on.
        server = new AppServer(0, folder.getRoot());
        // per_page=4 sets the page size that splits the ten images into three pages.
        Utills.WALLPAPER_URL = server.url() + "services/rest/?method=flickr.photosets.getPhotos&format=json&photoset_id=1&per_page=4&nojsoncallback=1";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void writeImage(String title, boolean png) throws Exception {
        // A 60 by 40 solid blue image; the quality of 90 matters only for JPEG.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), title + (png ? ".png" : ".jpg")))) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    RecyclerView list(WallpaperActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to its last item and lets it lay out. */
    void scrollToEnd(RecyclerView list) {
        // Jumping to the top first makes the second jump a real scroll even when the list already
        // sits at its end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so these are the titles of rows laid out now, not of
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    WallpaperActivity openFirstPage() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Waits for the first page, then idles so its rows get bound.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void wallpapersButtonOpensTheListWithTheFirstPage() throws Exception {
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawer.findViewById(R.id.framelayout_wallpaper).performClick();
        Intent intent = nextActivity(WallpaperActivity.class);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the first page of 4 is loaded at first.
        assertEquals(4, list(activity).getAdapter().getItemCount());
        assertEquals("Wall 0", shownTitles(list(activity)).get(0));
        assertEquals("Wall 1", shownTitles(list(activity)).get(1));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPagesAndStopsAfterTheLast() throws Exception {
        WallpaperActivity activity = openFirstPage();
        RecyclerView list = list(activity);
        scrollToEnd(list);
        // Reaching the end appends page two: 4 + 4 = 8.
        waitFor(() -> list.getAdapter().getItemCount() > 4);
        assertEquals(8, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("Wall 7", shownTitles(list).get(shownTitles(list).size() - 1));
        waitFor(() -> list.getAdapter().getItemCount() > 8);
        // Page three holds the last 2, giving 10.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals("Wall 9", shownTitles(list).get(shownTitles(list).size() - 1));

        // pages 4 and 5 would now hold these; the listing said 3 pages, so none is asked for
        for (char c = 'a'; c < 'i'; c++) {
            writeImage("Wall 9" + c, true);
        }
        // The folder now holds 18 images; the wait gives any request time to arrive, and the count
        // must still be 10.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheViewerOnTheOriginalAndATapClosesIt() throws Exception {
        WallpaperActivity activity = openFirstPage();
        // Child 1 is Wall 1, a JPEG.
        list(activity).getChildAt(1).findViewById(R.id.img_wallaper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R.id.img_viewimage);
        // Glide keeps its request on the view under this tag; its text must name the original's
        // URL, with the space encoded as %20.
        String request = String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(request, request.contains(server.url() + "wallpapers/o/Wall%201.jpg"));
        image.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadSavesAJpegNamedAfterTheTitle() throws Exception {
        WallpaperActivity activity = openFirstPage();
        list(activity).getChildAt(1).findViewById(R.id.img_download).performClick();
        // The download is expected under TotalSecurityWallpaper on external storage, named after
        // the title.
        File saved = new File(Environment.getExternalStorageDirectory(), "TotalSecurityWallpaper/Wall 1.jpg");
        waitFor(() -> saved.length() > 0);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void withoutNetworkAMessageIsShownAndNothingLoads() throws Exception {
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(app.getString(R.string.No_internet_msg), ShadowToast.getTextOfLatestToast());
        // The wait gives any load time to happen; the list must still be empty.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }
}
