package com.welsatra.securitylock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welsatra.securitylock.Utility.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import media.MediaStoreProvider;
import server.AppServer;

/**
 * Not a test: starts the app in Robolectric as from the launcher (`mvn -q test -Dtest=StartApp`).
 * It does the host's part only: holds the media store stand-in as the device would, starts the
 * server stand-in and points the app's URLs at it, then
 * starts the app through ApplicationClass and SplashScreen, lets the splash animation end, and
 * prints each screen that opens, with a PNG of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The media provider is registered under the "media" authority before the app starts, so
        // the app's media queries resolve.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        AppServer server = new AppServer(0, new File("target"));
        Utills.BASE_URL = server.url();
        Utills.THEME_URL = server.url();
        // The wallpaper URL gets a full request with its query, while the other two get the bare
        // server URL.
        Utills.WALLPAPER_URL = server.url() + "services/rest/?method=flickr.photosets.getPhotos&format=json&photoset_id=1&per_page=10&nojsoncallback=1";

        Activity activity = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash is captured after 1.5 s, then two more seconds let it hand off to the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        show(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // Builds each started activity with the intent it was started with, and stops when none is
        // queued.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(activity);
        }
        server.stop();
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must be laid out
        // by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + png + ")");
    }
}
