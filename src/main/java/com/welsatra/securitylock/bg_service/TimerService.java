/*
 * Runs a loop on the main thread every 500 ms that reads recent usage events to find the front
 * app, then adds or removes a full-screen overlay window. The locked-app map is loaded from the
 * database on each start command. It is loaded again whenever the ISUPDATE preference is true, and
 * the loop clears that preference after reloading. frontApp, coveredApp and unlockedApp decide
 * together whether a cover is shown or kept. A correct code marks the app as unlocked and drops
 * the cover; a wrong one shows a toast and starts a front-camera capture.
 */
package com.welsatra.securitylock.bg_service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.theme.StorageManager;
import com.welsatra.securitylock.classes.Item;
import com.welsatra.securitylock.classes.ThemeItem;
import com.welsatra.securitylock.takwolf.android.lock9.Lock9View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Watches which app is in front about twice a second and covers a locked app with the PIN or
 * pattern lock in a window over other apps until the right code is given. Each wrong code takes a
 * photo with the front camera and records it as an intruder.
 */
public class TimerService extends Service {

    /**
     * Opened once in onCreate and shared by the loop, the theme lookup and the intruder log.
     */
    Database database;
    /**
     * Keyed by package name. It starts empty, so nothing is covered until onStartCommand loads it.
     */
    HashMap<String, Item> lockedApps = new HashMap<>();
    Handler handler = new Handler(Looper.getMainLooper());
    WindowManager windowManager;
    UsageStatsManager usageStatsManager;
    View coverView;
    /**
     * The last package seen coming to the foreground. It is kept across ticks when no event falls
     * inside the one-minute window.
     */
    String frontApp;
    /**
     * The package whose cover is on screen, or null. It stops the loop from adding a second cover
     * for the same app on every tick.
     */
    String coveredApp;
    // The app last opened with the right code; it stays open until another app comes in front.
    String unlockedApp;

    Runnable timer = new Runnable() {
        @Override
        public void run() {
            CheckFrontApp();
            // The next run is scheduled after each check, so ticks are 500 ms apart plus the time
            // the check takes. Only removeCallbacks(timer) ends the loop.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        database = new Database(getApplicationContext());
        database.Open();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings a null intent, which starts the timer again like START.
        String performaction = intent != null ? intent.getStringExtra("performaction") : null;
        if ("PAUSE".equalsIgnoreCase(performaction)) {
            StopTimer();
            // The restart mode follows the latest return value, so after a pause the system does
            // not restart the service if it is killed.
            return START_NOT_STICKY;
        }
        lockedApps = database.GetAppList();
        // Removing any pending run before posting stops repeated start commands from running two
        // loops at once.
        handler.removeCallbacks(timer);
        handler.post(timer);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        StopTimer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void StopTimer() {
        handler.removeCallbacks(timer);
        RemoveCover();
    }

    private void CheckFrontApp() {
        if (LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.PREFERENCE_ISUPDATE_DATABASE)) {
            lockedApps = database.GetAppList();
            LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.PREFERENCE_ISUPDATE_DATABASE, false);
        }

        // The latest MOVE_TO_FOREGROUND (ACTIVITY_RESUMED) event of the last minute names the app
        // in front; with no event the previous one is still in front.
        long now = System.currentTimeMillis();
        // The end is now + 1 so that an event stamped exactly now is included.
        UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        String latest = null;
        long latestTime = 0;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // With >=, the event listed later wins when two events have the same timestamp.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getTimeStamp() >= latestTime) {
                latest = event.getPackageName();
                latestTime = event.getTimeStamp();
            }
        }
        if (latest != null) {
            // Example: A is unlocked, so frontApp and unlockedApp are both A. When B comes to the
            // front, B matches neither, so unlockedApp is cleared. Going back to A then covers it
            // again. An app that stays in front keeps its unlock.
            if (!latest.equals(frontApp) && !latest.equals(unlockedApp)) {
                unlockedApp = null;
            }
            frontApp = latest;
        }

        // Any cover is removed when the front app is unknown, unlocked, or not in the locked map.
        // A cover is only added when a different locked app is in front.
        if (frontApp == null || frontApp.equals(unlockedApp) || !lockedApps.containsKey(frontApp)) {
            RemoveCover();
        } else if (!frontApp.equals(coveredApp)) {
            RemoveCover();
            ShowCover(lockedApps.get(frontApp));
        }
    }

    private void ShowCover(final Item item) {
        // Any lock type other than PATTERNLOCK gets the PIN layout.
        int lockType = LoginPreferenceManager.GetIntData(getApplicationContext(), Utills.LOCK_TYPE);
        if (lockType == Utills.PATTERNLOCK) {
            coverView = LayoutInflater.from(this).inflate(R.layout.activity_pattern_lock, null);
            Lock9View lock9View = (Lock9View) coverView.findViewById(R.id.lock_9_view);
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String password) {
                    CheckPassword(password, item.getPackagename(), "Enter Correct Pattern");
                }
            });
        } else {
            coverView = LayoutInflater.from(this).inflate(R.layout.activity_pin_lock, null);
            final EditText edt_pin = (EditText) coverView.findViewById(R.id.edt_pin);
            Button btn_ok = (Button) coverView.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pin = edt_pin.getText().toString();
                    edt_pin.setText("");
                    CheckPassword(pin, item.getPackagename(), "Enter Correct PIN");
                }
            });
        }
        // The password is reset from the app's own lock screen, not over another app.
        coverView.findViewById(R.id.txt_forgotpassword).setVisibility(View.GONE);

        LinearLayout rootview = (LinearLayout) coverView.findViewById(R.id.rootview);
        ThemeItem theme = database.tbltheme_GetThemeDetails(lockType);
        if (theme != null) {
            Bitmap b = new StorageManager(getApplicationContext()).loadImageFromStorage(theme.getBackground());
            // Without a picture the layout's own colour stays, so the cover never turns see-through.
            if (b != null) {
                rootview.setBackground(new BitmapDrawable(getResources(), b));
            }
        }
        ((ImageView) coverView.findViewById(R.id.img_appicon)).setImageBitmap(item.getIcon());
        ((TextView) coverView.findViewById(R.id.txt_appname)).setText(item.getAppname());

        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for such windows; older versions use
        // TYPE_PHONE. Flags of 0 leave the window focusable, so the PIN field can get the
        // keyboard.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, 0, PixelFormat.TRANSLUCENT);
        windowManager.addView(coverView, params);
        // Set only after addView returns, so a failed add leaves coveredApp as it was.
        coveredApp = item.getPackagename();
    }

    private void RemoveCover() {
        // Does nothing when no cover is shown, so StopTimer and the loop may call it on every
        // tick.
        if (coverView != null) {
            windowManager.removeView(coverView);
            coverView = null;
            coveredApp = null;
        }
    }

    private void CheckPassword(String password, String packagename, String wrongmessage) {
        // Compared, ignoring case, with the code saved by the setup screen.
        if (password.equalsIgnoreCase(LoginPreferenceManager.GetStringData(getApplicationContext(), Utills.PASSWORD))) {
            // Set before the cover is removed, so the next tick treats this app as unlocked and
            // does not cover it again.
            unlockedApp = packagename;
            RemoveCover();
        } else {
            Toast.makeText(getApplicationContext(), wrongmessage, Toast.LENGTH_LONG).show();
            TakeIntruderPhoto(packagename);
        }
    }

    private void TakeIntruderPhoto(final String packagename) {
        try {
            // When there is more than one front camera, the last one found is used. With none, no
            // photo is taken.
            int frontId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontId = i;
                }
            }
            if (frontId == -1) {
                return;
            }
            Camera camera = Camera.open(frontId);
            // A SurfaceTexture with no view behind it gives the preview a target, so takePicture
            // can run without anything on screen.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The camera is released before saving, so it can be opened again on the next
                    // wrong entry. An open that fails is only logged by the catch below.
                    camera.release();
                    SavePhoto(data, packagename);
                }
            });
        } catch (Exception e) {
            Log.e("==Camera error==>", "" + e.getMessage());
        }
    }

    private void SavePhoto(byte[] data, String packagename) {
        try {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/TotalSecurity" + "/" + "hackImages");
            folder.mkdirs();
            // The file is named after the current time in milliseconds.
            File photo = new File(folder, System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(photo);
            out.write(data);
            out.close();
            // The time is stored as display text in the device locale, not as a number.
            String time = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date());
            database.insertHackRow(photo.getAbsolutePath(), time, packagename);
        } catch (Exception e) {
            Log.e("==Photo error==>", "" + e.getMessage());
        }
    }
}
