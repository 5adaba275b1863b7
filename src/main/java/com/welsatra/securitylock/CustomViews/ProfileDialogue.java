/*
 * Shows a dialog with a name field prefilled from the constructor. Save trims the name, serializes
 * the given package list and stores it under that name, and pins a home-screen shortcut. It then
 * posts what 2 to ProfileActivity.ProfileHandler. Because the code checks whether the name exists
 * first, saving a name that exists replaces that profile's data and adds no second row.
 * ProfileHandler is called without a null check, so ProfileActivity must have been created before
 * a save.
 */
package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.SplashScreen;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.applockmenubar.applock.userprofile.ProfileActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks the name of a profile and saves its packages under it as a JSON array, with a home-screen
 * shortcut that switches the locks to it.
 */
public class ProfileDialogue {
    Activity activity;
    ArrayList<String> packages;
    String profilename;
    Dialog dialog;
    EditText edt_profilename;

    /**
     * The list is kept by reference and serialized only when save is pressed, so any change the
     * caller makes before then is what gets saved.
     */
    public ProfileDialogue(Activity activity, ArrayList<String> packages, String profilename) {
        this.activity = activity;
        this.packages = packages;
        this.profilename = profilename;
    }

    public void Show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_profile);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Centres the dialog; the width set later makes it span the screen.
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        edt_profilename = (EditText) dialog.findViewById(R.id.edt_profilename);
        edt_profilename.setText(profilename);
        CustomButton btn_saveprofile = (CustomButton) dialog.findViewById(R.id.btn_saveprofile);
        btn_saveprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveProfile();
            }
        });
        CustomButton btn_cancel = (CustomButton) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back or cancel closes it without saving.
        dialog.setCancelable(true);
        dialog.show();
    }

    private void SaveProfile() {
        String name = edt_profilename.getText().toString().trim();
        // An empty or all-space name, for example "  ", which trims to "", shows a toast and
        // leaves the dialog open for another try.
        if (name.length() == 0) {
            Toast.makeText(activity, "Enter profile name", Toast.LENGTH_LONG).show();
            return;
        }
        // Gson writes the list as a JSON array string, for example ["a.b","c.d"] for two packages.
        String data = new Gson().toJson(packages);
        Database database = new Database(activity);
        database.Open();
        // Update or insert is chosen by the trimmed name, so " Work " and "Work" hit the same row.
        if (database.TblUserprofile_IsProfileExist(name)) {
            database.TblUserprofile_UpdeProfileData(name, data);
        } else {
            database.Tbluserprofile_InsertData(name, data, 0);
        }
        // Runs on update as well as insert, so a renamed save pins a new shortcut while the old
        // name's shortcut stays.
        AddShortcut(name);
        Toast.makeText(activity, name + " profile saved", Toast.LENGTH_LONG).show();
        dialog.dismiss();
        // What 2 makes ProfileActivity close its app list and reload the profiles.
        ProfileActivity.ProfileHandler.sendEmptyMessage(2);
    }

    /**
     * The shortcut opens SplashScreen, which hands the name on to the lock screen; the right code
     * there starts ShortCutUpdateService for it.
     */
    private void AddShortcut(String name) {
        // A shortcut intent must carry an action, hence ACTION_MAIN; the profile name rides along
        // as the Profilename extra.
        Intent intent = new Intent(activity.getApplicationContext(), SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("Profilename", name);
        // The shortcut id is the profile name, which ProfileActivity passes to disableShortcuts
        // when the profile is deleted.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        // A profile deleted before under this name left its shortcut disabled, which cannot be pinned again.
        ShortcutManagerCompat.enableShortcuts(activity, Arrays.asList(shortcut));
        // The null callback means no notice comes back; the launcher may decline, and the call
        // returns false where pinning is unsupported.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
