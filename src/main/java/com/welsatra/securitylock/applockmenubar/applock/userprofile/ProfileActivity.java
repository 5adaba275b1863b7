/*
 * onCreate opens one Database kept for the activity's life, wires the views and creates the static
 * handler. Resume, save and delete each start LoardData, whose reply replaces the list adapter. A
 * tap on a profile or on the new button opens a full-screen app list backed by
 * InnerProfileAdapter. isChanged records a save or a delete here, so that back can tell
 * AppLockFragment.
 */
package com.welsatra.securitylock.applockmenubar.applock.userprofile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.CustomViews.CustomButton;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.adapters.userprofile.InnerProfileAdapter;
import com.welsatra.securitylock.classes.UserProfile;
import com.welsatra.securitylock.fragments.AppLockFragment;
import com.welsatra.securitylock.services.LoardData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the profiles, which one is active, and opens the app list of a new or tapped profile. The
 * list comes from LoardData through ProfileHandler (what 1); ProfileDialogue sends what 2 once a
 * profile is saved.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Static so other classes can post without a reference; each new instance replaces it in
     * onCreate.
     */
    public static Handler ProfileHandler;

    ListView list_profile;
    CustomButton btn_newprofile;
    ImageView ivCancel;
    Dialog applistDialog;
    /**
     * Opened once with the application context and shared by the list taps, the app list dialog
     * and the delete buttons.
     */
    Database database;
    /**
     * Starts false for each instance, so only changes made on this visit are reported on back.
     */
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        database = new Database(getApplicationContext());
        database.Open();
        initView();
        // With no looper given, it binds to the calling thread's looper, the main one here, since
        // onCreate runs on it. It is set before the first LoardData start in onResume.
        ProfileHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Each reply replaces the whole adapter, not just its rows.
                    setAdapter((ArrayList<UserProfile>) msg.obj);
                } else if (msg.what == 2) {
                    // A profile was saved: back to the list, which is read again.
                    isChanged = true;
                    // The field is null when no app list was opened in this instance; otherwise it
                    // holds the latest one.
                    if (applistDialog != null) {
                        applistDialog.dismiss();
                    }
                    // Reloads the list so a new profile shows up, or one saved again keeps its
                    // row.
                    startService(new Intent(getApplicationContext(), LoardData.class));
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list is filled without
        // any other trigger.
        startService(new Intent(getApplicationContext(), LoardData.class));
    }

    private void initView() {
        list_profile = (ListView) findViewById(R.id.list_profile);
        btn_newprofile = (CustomButton) findViewById(R.id.btn_newprofile);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        btn_newprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name and null data make the app list start as a new profile.
                ShowAppList(null, null);
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list_profile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserProfile profile = (UserProfile) parent.getItemAtPosition(position);
                // The profile's stored data is read from the database by name at tap time, not
                // taken from the list item.
                ShowAppList(profile.getProfileName(), database.Tbluserprofile_ProFiledData(profile.getProfileName()));
            }
        });
    }

    /**
     * The app list of a profile in a full-screen dialog; name and data are null for a new one.
     */
    public void ShowAppList(String name, String data) {
        // Each call builds a new dialog and overwrites the field, so what 2 dismisses only the
        // newest one.
        applistDialog = new Dialog(ProfileActivity.this);
        applistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applistDialog.setContentView(R.layout.dialogue_profile_applist);
        RecyclerView recyclerView = (RecyclerView) applistDialog.findViewById(R.id.recyclerView_applist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ProfileActivity.this));
        // The app list is read from the database on each opening; the name and data tell the
        // adapter which profile is being edited.
        final InnerProfileAdapter adapter = new InnerProfileAdapter(ProfileActivity.this, database.GetApplist(), name, data);
        recyclerView.setAdapter(adapter);
        CustomButton btn_save = (CustomButton) applistDialog.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choices live in the adapter, so the save goes through it.
                adapter.ClickONsaveButton();
            }
        });
        // Full screen; this must follow setContentView, which sets the window's size.
        applistDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        applistDialog.show();
    }

    public void setAdapter(ArrayList<UserProfile> profiles) {
        // A new adapter on each reply, so scroll position resets when the list reloads.
        list_profile.setAdapter(new ProfileAdapter(ProfileActivity.this, profiles));
    }

    @Override
    public void onBackPressed() {
        // The main grid is read again only when a profile was saved or deleted here.
        if (isChanged) {
            // The static onBakEvent must be set, as it is called without a null check; the string
            // names the caller, and true reports a change.
            AppLockFragment.onBakEvent.BackPress("ProfileActivity", true);
        }
        // The super call finishes the activity after the notice is sent.
        super.onBackPressed();
    }

    /**
     * An inner class, so its rows reach the activity's database, isChanged and startService.
     */
    public class ProfileAdapter extends ArrayAdapter<UserProfile> {
        LayoutInflater mInflater;

        public ProfileAdapter(Context context, List<UserProfile> list) {
            super(context, R.layout.profile_list_adapter, list);
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set again on each call, including the
            // delete listener.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.profile_list_adapter, parent, false);
            }
            final UserProfile profile = getItem(position);
            TextView txt_profilename = (TextView) convertView.findViewById(R.id.txt_profilename);
            TextView txt_active = (TextView) convertView.findViewById(R.id.txt_active);
            ImageButton img_delete = (ImageButton) convertView.findViewById(R.id.img_delete);
            txt_profilename.setText(profile.getProfileName());
            // Only 1 marks the active profile; INVISIBLE keeps the label's space, so the other
            // rows still line up.
            if (profile.getIsActive() == 1) {
                txt_active.setVisibility(View.VISIBLE);
            } else {
                txt_active.setVisibility(View.INVISIBLE);
            }
            // A new listener on every bind, so a recycled row deletes the profile it now shows and
            // not an earlier one.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleted by name, the same key the profile's data is stored under.
                    database.TblUserprofile_DeleteProfile(profile.getProfileName());
                    // Its home-screen shortcut (id: the profile name) no longer starts the switch.
                    ShortcutManagerCompat.disableShortcuts(getApplicationContext(), Arrays.asList(profile.getProfileName()), profile.getProfileName() + " profile deleted");
                    // Marks a change so back tells AppLockFragment.
                    isChanged = true;
                    // The row stays on screen until LoardData's reply replaces the adapter.
                    startService(new Intent(getApplicationContext(), LoardData.class));
                }
            });
            return convertView;
        }
    }
}
