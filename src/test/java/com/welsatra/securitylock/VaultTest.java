/*
 * Runs the photo and video vaults end to end under Robolectric: files are written to external
 * storage and entered in a test media store, screens are opened the way the user reaches them, and
 * the scanning IntentServices are run by hand from the intents those screens started. Hiding must
 * move the chosen files into Utills.SDCARD_PATH and drop their media rows. Unhiding must put each
 * file back in its own folder and back in the media store. Services run only when runService is
 * called, so each rescan follows a pause and resume, after which runService finds the newly
 * started intent.
 */
package com.welsatra.securitylock;

import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static com.welsatra.securitylock.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.photovault.InnerPhotoAlbumActivity;
import com.welsatra.securitylock.applockmenubar.applock.photovault.PhotoAlbumActivity;
import com.welsatra.securitylock.applockmenubar.applock.photovault.PhotoVaultActivity;
import com.welsatra.securitylock.applockmenubar.applock.videovault.InnerVideoVaultActivity;
import com.welsatra.securitylock.applockmenubar.applock.videovault.VideoVaultActivity;
import com.welsatra.securitylock.services.FolderAlbumService;
import com.welsatra.securitylock.services.ScanFolderService;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The base DATE_TAKEN; media() adds 1000 before each insert, so files written later in a test
     * are newer.
     */
    long taken = 1_700_000_000_000L;

    /** The media store as the device holds it, and an empty vault (Utills.SDCARD_PATH is fixed for the run). */
    @Before
    public void setUp() {
        // MediaStore URIs resolve to this test provider through the "media" authority; the video
        // test swaps in a stricter one.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // listFiles gives null while the vault folder does not exist yet, which the loop condition
        // guards; only its direct children are deleted.
        File[] left = new File(Utills.SDCARD_PATH).listFiles();
        for (int i = 0; left != null && i < left.length; i++)
            left[i].delete();
    }

    /** Writes a file into a folder of external storage (from / of another volume) and enters it in the media store, as the device's scanner does. */
    File media(Uri table, String folder, String name) throws Exception {
        // A folder that starts with / is used as it is; any other folder is taken relative to
        // external storage.
        File file = new File(folder.startsWith("/") ? new File(folder) : new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name as the content leaves each file nonempty and different from the
            // others.
            out.write(name.getBytes());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // Worked example: beach, dinner and hotel get 1_700_000_001_000, ..._002_000 and
        // ..._003_000, which gives the newest-first order hotel, dinner, beach.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, taken += 1000);
        resolver.insert(table, values);
        return file;
    }

    List<String> stored(Uri table) {
        List<String> paths = new ArrayList<>();
        // Rows come back sorted by path, not in insert order, so expected lists have to be in path
        // order too.
        try (Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATA)) {
            while (cursor.moveToNext())
                paths.add(cursor.getString(0));
        }
        return paths;
    }

    /** Runs the last intent of that service that a screen started; its result reaches the screen's handler. */
    void runService(Class<? extends IntentService> service) {
        // Intents of other services that are ahead in the queue are taken off it and dropped.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (intent != null && !intent.getComponent().getClassName().equals(service.getName()))
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service.getSimpleName() + " not started", intent);
        // handleIntent does the service's work on the test thread; the idle after it delivers
        // whatever the service posted to the main looper.
        Robolectric.buildIntentService(service, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a vault with its button on the main screen. */
    ActivityController<? extends Activity> openVault(int button, Class<? extends Activity> vault) {
        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        // The 100 ms idle lets the main screen finish its startup work before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawer.findViewById(button).performClick();
        // The controller is returned, not the activity, so tests can pause and resume the vault to
        // make it rescan.
        return Robolectric.buildActivity(vault, nextActivity(vault)).setup();
    }

    RecyclerView grid(Activity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The idle lets a pending adapter update lay out its rows; tap needs that, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    void tap(Activity activity, int position, int view) {
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
    }

    @Test
    public void photosChosenInAnAlbumAreHiddenInTheVaultAndUnhiddenBackToTheirFolder() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File beach = media(images, "DCIM/Trip", "beach.jpg");
        File dinner = media(images, "DCIM/Trip", "dinner.jpg");
        File hotel = media(images, "DCIM/Trip", "hotel.jpg");

        ActivityController<? extends Activity> vault = openVault(R.id.framelayout_photovault, PhotoVaultActivity.class);
        runService(ScanFolderService.class);
        // The vault starts empty because setUp cleared its folder.
        assertEquals(0, grid(vault.get()).getAdapter().getItemCount());

        vault.get().findViewById(R.id.btn_add).performClick();
        ActivityController<? extends Activity> albums = Robolectric.buildActivity(PhotoAlbumActivity.class, nextActivity(PhotoAlbumActivity.class)).setup();
        runService(FolderAlbumService.class);
        // All three photos sit in DCIM/Trip, so the album list has one entry.
        assertEquals(1, grid(albums.get()).getAdapter().getItemCount());
        View tile = grid(albums.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootview);
        // The tile must be 160 dp square: 160 px at density 1, 320 px at density 2.
        int side = Math.round(160 * albums.get().getResources().getDisplayMetrics().density);
        assertEquals(List.of(side, side), List.of(tile.getWidth(), tile.getHeight()));
        tap(albums.get(), 0, R.id.rootview);

        Activity inner = Robolectric.buildActivity(InnerPhotoAlbumActivity.class, nextActivity(InnerPhotoAlbumActivity.class)).setup().get();
        assertEquals(3, grid(inner).getAdapter().getItemCount());
        // Positions 0 and 2 are hotel and beach in the newest-first order.
        tap(inner, 0, R.id.img_inneradapter);
        tap(inner, 2, R.id.img_inneradapter);
        inner.findViewById(R.id.btn_hide).performClick();
        waitFor(() -> grid(inner).getAdapter().getItemCount() == 1);

        // shown newest first: hotel, dinner, beach; hotel and beach were chosen
        assertTrue(new File(Utills.SDCARD_PATH, "hotel.jpg").exists() && new File(Utills.SDCARD_PATH, "beach.jpg").exists());
        assertTrue(!hotel.exists() && !beach.exists());
        // Only dinner's media row remains after the hide.
        assertEquals(List.of(dinner.getPath()), stored(images));
        // Reopening the album list rescans it; dinner keeps the album alive, so there is still one
        // entry.
        albums.pause().resume();
        runService(FolderAlbumService.class);
        assertEquals(1, grid(albums.get()).getAdapter().getItemCount());

        vault.pause().resume();
        runService(ScanFolderService.class);
        RecyclerView vaultGrid = grid(vault.get());
        assertEquals(2, vaultGrid.getAdapter().getItemCount());
        tap(vault.get(), 0, R.id.img_hidephotos);
        vault.get().findViewById(R.id.btn_unhide).performClick();
        waitFor(() -> vaultGrid.getAdapter().getItemCount() == 1);
        File back = assertOneUnhidden(hotel, beach);
        // stored returns paths sorted, so listing dinner first holds when the unhidden photo is
        // hotel.jpg, which sorts after it.
        assertEquals(List.of(dinner.getPath(), back.getPath()), stored(images));
        vault.pause().resume();
        runService(ScanFolderService.class);
        assertEquals(1, grid(vault.get()).getAdapter().getItemCount());
    }

    /** Two photos of one name, the second on another volume (tmpfs) that only a copy reaches. */
    @Test
    public void photosHiddenInTwoRunsAllGoBackToTheirOwnFolders() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File first = media(images, "DCIM/Trip", "pic.png");
        File second = media(images, "/dev/shm/Home", "pic.png");
        // Each file is hidden in a run of its own through its bucket's album, so the vault is
        // asked to hold two files named pic.png.
        for (File file : new File[]{first, second}) {
            String bucket;
            // The bucket id is read back from the media store by path and passed as the "bucketid"
            // extra that the album screen is opened with.
            try (Cursor cursor = resolver.query(images, new String[]{MediaStore.MediaColumns.BUCKET_ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
                cursor.moveToFirst();
                bucket = cursor.getString(0);
            }
            Activity inner = Robolectric.buildActivity(InnerPhotoAlbumActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InnerPhotoAlbumActivity.class).putExtra("bucketid", bucket)).setup().get();
            tap(inner, 0, R.id.img_inneradapter);
            inner.findViewById(R.id.btn_hide).performClick();
            waitFor(() -> grid(inner).getAdapter().getItemCount() == 0);
        }
        Activity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        runService(ScanFolderService.class);
        // Both vault rows are chosen, so both files must be restored.
        tap(vault, 0, R.id.img_hidephotos);
        tap(vault, 1, R.id.img_hidephotos);
        vault.findViewById(R.id.btn_unhide).performClick();
        waitFor(() -> grid(vault).getAdapter().getItemCount() == 0);
        // second.delete() is true only if the file came back; it and its folder are removed so
        // nothing stays behind on that volume.
        assertTrue(first.exists() && second.delete() && second.getParentFile().delete());
    }

    /** The media store of Android 10 on, which refuses to delete rows of media the app does not own. */
    public static class OwnRowsOnly extends MediaStoreProvider {
        /**
         * Every delete on this provider throws, whatever the URI, so the test sees how hiding
         * behaves when removing a media row is refused.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new SecurityException("not the app's media");
        }
    }

    /** Two videos of one name, one on another volume, hidden in two runs; a listed video whose file is gone is not hidden. */
    @Test
    public void videosHiddenInTwoRunsAllGoBackToTheirOwnFolders() throws Exception {
        Robolectric.setupContentProvider(OwnRowsOnly.class, "media");
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        File walk = media(video, "DCIM/Trip", "clip.mp4");
        // gone.mp4 keeps its media row though its file is deleted.
        media(video, "DCIM/Trip", "gone.mp4").delete();
        File swim = media(video, "/dev/shm/Sea", "clip.mp4");
        Activity inner = Robolectric.buildActivity(InnerVideoVaultActivity.class).setup().get();
        runService(FolderAlbumService.class);
        // listed album by album: walk, gone, swim; walk and gone are chosen, then swim
        tap(inner, 0, R.id.img_videoadapter);
        // Round one hides walk with gone also chosen; round two hides swim. Each round must shrink
        // the list to exactly left, 3 to 2 to 1, because gone stays listed.
        for (int left = 2; left > 0; left--) {
            tap(inner, 1, R.id.img_videoadapter);
            inner.findViewById(R.id.btn_hide).performClick();
            // A copy the lambda can capture, since left changes.
            int count = left;
            waitFor(() -> grid(inner).getAdapter().getItemCount() <= count);
            assertEquals(left, grid(inner).getAdapter().getItemCount());
        }
        Activity vault = Robolectric.buildActivity(VideoVaultActivity.class).setup().get();
        runService(ScanFolderService.class);
        tap(vault, 0, R.id.img_hidevideo);
        tap(vault, 1, R.id.img_hidevideo);
        vault.findViewById(R.id.btn_unhide).performClick();
        waitFor(() -> grid(vault).getAdapter().getItemCount() == 0);
        assertTrue(walk.exists() && swim.delete() && swim.getParentFile().delete());
    }

    /** Of two hidden files one was unhidden: it is back in its own folder, the other stays in the vault. */
    File assertOneUnhidden(File first, File second) {
        // Whichever original exists again is taken as the unhidden one; the other must still be
        // only in the vault.
        File back = first.exists() ? first : second, kept = first.exists() ? second : first;
        assertTrue(back.exists() && !new File(Utills.SDCARD_PATH, back.getName()).exists());
        assertTrue(!kept.exists() && new File(Utills.SDCARD_PATH, kept.getName()).exists());
        return back;
    }

    @Test
    public void chosenVideosAreHiddenInTheVaultAndUnhiddenBackToTheirFolder() throws Exception {
        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        File walk = media(video, "DCIM/Trip", "walk.mp4");
        File swim = media(video, "DCIM/Trip", "swim.mp4");
        // party is in Movies, a second folder, so the chosen videos come from two albums.
        File party = media(video, "Movies", "party.3gp");

        ActivityController<? extends Activity> vault = openVault(R.id.framelayout_videovault, VideoVaultActivity.class);
        runService(ScanFolderService.class);
        assertEquals(0, grid(vault.get()).getAdapter().getItemCount());

        vault.get().findViewById(R.id.btn_add).performClick();
        Activity inner = Robolectric.buildActivity(InnerVideoVaultActivity.class, nextActivity(InnerVideoVaultActivity.class)).setup().get();
        runService(FolderAlbumService.class);
        assertEquals(3, grid(inner).getAdapter().getItemCount());
        // listed album by album: walk, swim, party; swim and party are chosen
        tap(inner, 1, R.id.img_videoadapter);
        tap(inner, 2, R.id.img_videoadapter);
        inner.findViewById(R.id.btn_hide).performClick();
        waitFor(() -> grid(inner).getAdapter().getItemCount() == 1);
        assertTrue(new File(Utills.SDCARD_PATH, "swim.mp4").exists() && new File(Utills.SDCARD_PATH, "party.3gp").exists());
        assertTrue(!swim.exists() && !party.exists());
        assertEquals(List.of(walk.getPath()), stored(video));

        vault.pause().resume();
        runService(ScanFolderService.class);
        RecyclerView vaultGrid = grid(vault.get());
        assertEquals(2, vaultGrid.getAdapter().getItemCount());
        tap(vault.get(), 0, R.id.img_hidevideo);
        vault.get().findViewById(R.id.btn_unhide).performClick();
        waitFor(() -> vaultGrid.getAdapter().getItemCount() == 1);
        File back = assertOneUnhidden(swim, party);
        List<String> expected = new ArrayList<>(List.of(walk.getPath(), back.getPath()));
        // Which video came back is not fixed, and stored returns rows in path order, so the
        // expected list is sorted the same way.
        expected.sort(null);
        assertEquals(expected, stored(video));
        vault.pause().resume();
        runService(ScanFolderService.class);
        assertEquals(1, grid(vault.get()).getAdapter().getItemCount());
    }
}
