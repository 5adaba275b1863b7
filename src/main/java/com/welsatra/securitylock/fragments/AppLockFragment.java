/*
 * Main lock screen fragment: it shows six feature tiles and a four-column grid built from the
 * database's system and user app lists. Its view starts invisible. 50 ms after creation, a posted
 * task binds and sizes the tiles, opens the database, builds the list and reveals the view; 1 s
 * after creation, a second task may show a permission prompt. Taps open a screen, show a dialog or
 * start a background task that calls UnLockAllRecord and reloads the grid. The fragment registers
 * itself in a static field so other screens can report back through BackPress, and the database
 * opened during setup is closed in onDestroyView.
 */
package com.welsatra.securitylock.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.CustomViews.ComingSoonDialogue;
import com.welsatra.securitylock.CustomViews.PermissionDialogue;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.adapters.RecyclerAdapter;
import com.welsatra.securitylock.applockmenubar.applock.photovault.PhotoVaultActivity;
import com.welsatra.securitylock.applockmenubar.applock.userprofile.ProfileActivity;
import com.welsatra.securitylock.applockmenubar.applock.videovault.VideoVaultActivity;
import com.welsatra.securitylock.applockmenubar.applock.wallpaper.WallpaperActivity;
import com.welsatra.securitylock.classes.GridDividerDecoration;
import com.welsatra.securitylock.classes.Item;
import com.welsatra.securitylock.classes.OnBakEvent;

import java.util.ArrayList;

public class AppLockFragment extends Fragment implements View.OnClickListener, OnBakEvent {
    protected View rootView;
    /**
     * Set to the newest instance in onCreateView, so a later fragment replaces an earlier one as
     * the target of BackPress calls.
     */
    public static OnBakEvent onBakEvent;
    RelativeLayout title_systemapp;
    /**
     * Opened in IntializeRecycleview, replaced by a new connection inside UnLockAsynch, and closed
     * in onDestroyView. GetArray reads through whichever instance is current.
     */
    Database database;
    /**
     * the list data
     */
    ArrayList<Item> appList;
    /**
     * the adapter
     */
    RecyclerAdapter mAdapter;

    /**
     * the recycler view
     */
    RecyclerView recyclerView;
    protected FrameLayout framelayoutPhotovault, framelayoutVideovault, framelayoutWallpaper, framelayoutProfile, framelayoutTheme, framelayoutUnlock;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_applock, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Kept invisible until the delayed setup below has filled it, so the tiles never appear
        // with their unsized layout.
        rootView.setVisibility(View.INVISIBLE);
        onBakEvent = this;
        // Setup runs on a posted task rather than inline. Until it runs, the tiles have no
        // listener and mAdapter stays null, which is why onClick and onResume test mAdapter first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Order matters: initView must find the tiles before ResizeButtonLayout gives them
                // layout params, and the view is shown only after the grid is built.
                initView(rootView);
                ResizeButtonLayout();
                IntializeRecycleview(rootView);
                rootView.setVisibility(View.VISIBLE);

            }
        }, 50);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String device_name= Build.MODEL;
                    // Only the first space-separated word of the model string is compared,
                    // ignoring case. A model whose first word matches one of the three names
                    // triggers the prompt check. Any exception is ignored, so the check is simply
                    // skipped.
                    String arr_name[]=device_name.split(" ");
                    if(arr_name[0].equalsIgnoreCase("Redmi")||arr_name[0].equalsIgnoreCase("mi")||arr_name[0].equalsIgnoreCase("Xiaomi"))
                    {
                        CheckDeviceIsRedmi();
                    }

                } catch (Exception e) {
                }
            }
        }, 1000);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each activity tile starts its screen with FLAG_ACTIVITY_NEW_TASK; the theme tile only
        // shows a dialog.
        if (v.getId() == R.id.framelayout_photovault) {
            Intent mIntent = new Intent(getActivity(), PhotoVaultActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else if (v.getId() == R.id.framelayout_videovault) {
            Intent mIntent = new Intent(getActivity(), VideoVaultActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else if (v.getId() == R.id.framelayout_wallpaper) {
            Intent mIntent = new Intent(getActivity(), WallpaperActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else if (v.getId() == R.id.framelayout_theme) {
            new ComingSoonDialogue(getActivity()).Show();
        } else if (v.getId() == R.id.framelayout_profile) {
            Intent mIntent = new Intent(getActivity(), ProfileActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else if (v.getId() == R.id.framelayout_unlock) {
            // Unlocking needs the adapter, because the task reloads it when done; before setup has
            // run, the tap does nothing.
            if (mAdapter != null)
                new UnLockAsynch().execute();
        }
    }

    /**
     * Binds all six tiles to this fragment's onClick and looks up the section title that
     * ResizeButtonLayout later gives margins.
     */
    private void initView(View rootView) {
        framelayoutPhotovault = (FrameLayout) rootView.findViewById(R.id.framelayout_photovault);
        framelayoutPhotovault.setOnClickListener(this);
        framelayoutVideovault = (FrameLayout) rootView.findViewById(R.id.framelayout_videovault);
        framelayoutVideovault.setOnClickListener(this);
        framelayoutWallpaper = (FrameLayout) rootView.findViewById(R.id.framelayout_wallpaper);
        framelayoutWallpaper.setOnClickListener(this);
        framelayoutTheme = (FrameLayout) rootView.findViewById(R.id.framelayout_theme);
        framelayoutTheme.setOnClickListener(this);
        framelayoutProfile = (FrameLayout) rootView.findViewById(R.id.framelayout_profile);
        framelayoutProfile.setOnClickListener(this);
        framelayoutUnlock = (FrameLayout) rootView.findViewById(R.id.framelayout_unlock);
        framelayoutUnlock.setOnClickListener(this);
        title_systemapp = (RelativeLayout) rootView.findViewById(R.id.title_systemapp);
    }

    public void IntializeRecycleview(View rootView) {
        // The database is opened here, before GetArray reads from it.
        database = new Database(getActivity());
        database.Open();
        appList = GetArray();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are computed through Utills.getWidth rather than given as fixed values.
        param.leftMargin = Utills.getWidth(1);
        param.rightMargin = Utills.getWidth(2);
        param.topMargin = Utills.getWidth(2);
        recyclerView.setLayoutParams(param);
        // Four columns; the span lookup below must return this same count for full-row items.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerAdapter(getActivity(), appList);
        // The decoration's inset is Utills.getWidth(1), the same value as the left margin set
        // above.
        recyclerView.addItemDecoration(new GridDividerDecoration(getActivity(),Utills.getWidth(1)));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 fill the whole row, all others take one column
                switch (mAdapter.getItemViewType(position)) {
                    case 2:
                        return 4;  // number of columns of the grid
                    default:
                        return 1;
                }
            }
        });
    }

    /**
     * Builds the grid list in three parts: system apps, one fixed entry made from the launcher
     * icon, then user apps. The system list object itself is extended and returned. Example: 3
     * system and 5 user entries give 9 items, with the fixed entry at index 3.
     */
    public ArrayList<Item> GetArray() {
        ArrayList<Item> SystemApps = database.GetSystemApp();
        Log.e("===System app size==>", SystemApps.size() + "");
        ArrayList<Item> apps = database.GetUserApp();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Item total = new Item(bitmap, "TotalSecurity", "totalsecurity.yarapps.com", 0, "4", 2, 0);
        SystemApps.add(total);
        SystemApps.addAll(apps);

        return SystemApps;
    }

    public void ResizeButtonLayout() {
        // Every tile gets the same size. The right-hand tile of each pair is placed RIGHT_OF its
        // partner and is the only one given a right margin.
        RelativeLayout.LayoutParams photoVaultParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        photoVaultParams.leftMargin = Utills.getWidth(2);
        photoVaultParams.topMargin = Utills.getWidth(2);
        framelayoutPhotovault.setLayoutParams(photoVaultParams);

        RelativeLayout.LayoutParams videoVaultParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        videoVaultParams.leftMargin = Utills.getWidth(2);
        videoVaultParams.topMargin = Utills.getWidth(2);
        videoVaultParams.rightMargin = Utills.getWidth(2);
        videoVaultParams.addRule(RelativeLayout.RIGHT_OF, R.id.framelayout_photovault);
        framelayoutVideovault.setLayoutParams(videoVaultParams);

        RelativeLayout.LayoutParams wallpaperParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        wallpaperParams.leftMargin = Utills.getWidth(2);
        wallpaperParams.topMargin = Utills.getWidth(2);
        framelayoutWallpaper.setLayoutParams(wallpaperParams);

        RelativeLayout.LayoutParams themeParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        themeParams.leftMargin = Utills.getWidth(2);
        themeParams.topMargin = Utills.getWidth(2);
        themeParams.rightMargin = Utills.getWidth(2);
        themeParams.addRule(RelativeLayout.RIGHT_OF, R.id.framelayout_wallpaper);
        framelayoutTheme.setLayoutParams(themeParams);

        RelativeLayout.LayoutParams profileParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        profileParams.leftMargin = Utills.getWidth(2);
        profileParams.topMargin = Utills.getWidth(2);
        framelayoutProfile.setLayoutParams(profileParams);

        RelativeLayout.LayoutParams unlockParams = new RelativeLayout.LayoutParams(Utills.getWidth(47), Utills.getHeight(7));
        unlockParams.leftMargin = Utills.getWidth(2);
        unlockParams.topMargin = Utills.getWidth(2);
        unlockParams.rightMargin = Utills.getWidth(2);
        unlockParams.addRule(RelativeLayout.RIGHT_OF, R.id.framelayout_profile);
        framelayoutUnlock.setLayoutParams(unlockParams);

        // The section title above the grid gets LinearLayout params, with height-based top and
        // bottom margins.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = Utills.getWidth(2);
        param.topMargin = Utills.getHeight(3);
        param.rightMargin = Utills.getWidth(2);
        param.bottomMargin = Utills.getHeight(1);
        title_systemapp.setLayoutParams(param);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the connection opened in IntializeRecycleview, or the one that replaced it in
        // UnLockAsynch.
        database.Close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the delayed setup has created the adapter.
        if (mAdapter != null)
            mAdapter.Onresume();

    }

    @Override
    public void BackPress(String ScreenName, boolean isSuccess) {
        // Only a successful return from the screen named ProfileActivity reloads the grid, after a
        // 300 ms delay; any other name or a failed result is ignored.
        if (ScreenName.equalsIgnoreCase("ProfileActivity")) {
            if (isSuccess) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.Addall(GetArray());
                    }
                }, 300);

            }
        }
    }

    public void CheckDeviceIsRedmi(){
        // The prompt appears on every check until the preference stored under
        // ISASKPERMISSIONDIALOGUE reads true.
        boolean isAskForLater= LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISASKPERMISSIONDIALOGUE);
        if(!isAskForLater){
            new PermissionDialogue(getActivity()).Show();
        }

    }


    /**
     * Unlocks all records off the UI thread. onPreExecute shows a spinner, and doInBackground
     * swaps in a fresh database connection, unlocks the records and sets the update flag.
     * onPostExecute then reloads the grid and dismisses the spinner 2 s later.
     */
    public class UnLockAsynch extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, so it belongs to the activity the fragment had at
         * that moment.
         */
        ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Opens a fresh database connection on the worker thread, closing the one from the
            // UI thread that it replaces.
            database.Close();
            database = new Database(getActivity());
            database.Open();
            database.UnLockAllRecord();
            // Sets the PREFERENCE_ISUPDATE_DATABASE flag to true after the unlock, through the
            // same activity context.
            LoginPreferenceManager.SavebooleanData(getActivity(), Utills.PREFERENCE_ISUPDATE_DATABASE, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The spinner stays up 2 s more; if the fragment is gone by then, its window and
                // getActivity are gone too, so nothing is dismissed or shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        progress.dismiss();
                        Toast.makeText(getActivity(), "Successfully unlock", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);

                // The grid is reloaded at once, while the spinner is still showing; GetArray reads
                // through the connection opened in doInBackground.
                mAdapter.Addall(GetArray());
            } catch (Exception e) {
                // If it throws, we're done
            }
        }
    }
}
