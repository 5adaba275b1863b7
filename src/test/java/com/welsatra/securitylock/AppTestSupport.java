package com.welsatra.securitylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Waits and looks-ups shared by the tests. */
public class AppTestSupport {

    /** Waits up to 5 s for what arrives on the main looper from other threads (HTTP, Glide, AsyncTask). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 tries of 50 ms, about 5 s. When time runs out it returns without failing, so
        // the caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the app started, checked to be of the expected class. */
    public static Intent nextActivity(Class<?> expected) {
        // Each call takes the next started intent off the recorded list, so calls check the
        // started activities in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
