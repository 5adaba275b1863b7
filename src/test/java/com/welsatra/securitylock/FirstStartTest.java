/*
 * Drives the first-run flow through real activities under Robolectric and checks what reaches a
 * local AppServer and what lands in the saved preferences. A fresh server per test takes over
 * Utills.BASE_URL, so every registration the app sends ends up in server.registrations. The main
 * test walks splash, permission, security question and drawer in order, taking each next screen's
 * intent from nextActivity and building that screen itself. The other two tests check that a
 * denied permission and each kind of bad answer leave the user on the same step and send nothing.
 */
package com.welsatra.securitylock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welsatra.securitylock.AppTestSupport.nextActivity;
import static com.welsatra.securitylock.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;



import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.fragments.AppLockFragment;
import com.welsatra.securitylock.permissionclass.PermissionActivity;
import com.welsatra.securitylock.security.SecurityQuestion;
import com.welsatra.securitylock.slidingmenudrawer.SlidingDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    AppServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Built before and stopped after every test, so server.registrations starts empty each
        // time; the checks that it is empty or holds one entry rely on that.
        server = new AppServer(0, null);
        Utills.BASE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    SecurityQuestion openQuestion() {
        return Robolectric.buildActivity(SecurityQuestion.class).setup().get();
    }

    /**
     * Picks the spinner row and idles the main looper so the selection is handled before the
     * answer is typed and submitted; row 0 is refused as no question chosen.
     */
    void answer(SecurityQuestion activity, int question, String answer) {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(question);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_answer)).setText(answer);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void newUserGoesFromSplashThroughPermissionsAndQuestionToTheMainScreen() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Runs the splash screen's delayed work; nextActivity then expects PermissionActivity to
        // be the screen it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent permission = nextActivity(PermissionActivity.class);

        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        permissionActivity.findViewById(R.id.btn_allow).performClick();
        // Reads back exactly the permissions the Allow button asked for, so the test grants and
        // answers that same list.
        String[] asked = shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions;
        shadowOf(permissionActivity.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // asked permission is reported as granted.
        int[] granted = new int[asked.length];
        permissionActivity.onRequestPermissionsResult(101, asked, granted);
        assertTrue(LoginPreferenceManager.GetbooleanData(app, Utills.ISPERMISSIONGRANTED));
        nextActivity(SecurityQuestion.class);

        SecurityQuestion question = openQuestion();
        // Index 2 matches the spinner row picked below; the first submit with an empty answer is
        // refused, so only this question and Rome are sent.
        String chosen = app.getResources().getStringArray(R.array.array_question)[2];
        answer(question, 1, "");
        answer(question, 2, "Rome");
        waitFor(() -> question.isFinishing());
        nextActivity(SlidingDrawer.class);
        // Index 0 is the only registration, because the refused empty answer sent none.
        Map<String, String> registration = server.registrations.get(0);
        assertEquals(chosen, registration.get("question"));
        assertEquals("Rome", registration.get("answer"));
        assertEquals(chosen, LoginPreferenceManager.GetStringData(app, "securityquestion"));
        assertNotNull(registration.get("device_token"));
        assertTrue(LoginPreferenceManager.GetbooleanData(app, Utills.ISSECURITYQUESTTIONSET));

        SlidingDrawer drawer = Robolectric.buildActivity(SlidingDrawer.class).setup().get();
        // Lets the drawer commit its first fragment before checking which one fills content_frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AppLockFragment);
    }

    @Test
    public void refusedPermissionsKeepTheUserOnThePermissionStep() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // One denied permission is enough for the activity to stay open and leave
        // ISPERMISSIONGRANTED unset.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(!activity.isFinishing());
        assertTrue(!LoginPreferenceManager.GetbooleanData(app, Utills.ISPERMISSIONGRANTED));
    }

    @Test
    public void questionMistakesAreRefusedWithAMessage() throws Exception {
        SecurityQuestion activity = openQuestion();
        answer(activity, 0, "Rome");
        assertEquals(app.getString(R.string.select_question_msg), ShadowToast.getTextOfLatestToast());

        answer(activity, 1, "");
        assertEquals(app.getString(R.string.enter_answer_msg), ShadowToast.getTextOfLatestToast());

        // With no active network the third submit is valid yet refused with the no-internet
        // message, and nothing reaches the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        answer(activity, 1, "Rome");
        assertEquals(app.getString(R.string.No_internet_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(server.registrations.isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
