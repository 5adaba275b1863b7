/*
 * Shows the vault photos in a three-column grid. Each resume starts ScanFolderService, which
 * replies with message 58 carrying a list of path strings for Addall. Add opens the album picker,
 * and unhide hands every photo to the adapter's UnHideAllPhotos. Coming back from the picker
 * passes through onResume, so newly hidden photos trigger a fresh scan.
 */
package com.welsatra.securitylock.applockmenubar.applock.photovault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.adapters.photovault.PhotoVaultAdapter;
import com.welsatra.securitylock.services.ScanFolderService;

import java.util.ArrayList;

/**
 * The hidden photos of the vault folder in a grid. ScanFolderService lists the folder each time
 * the screen shows and posts the paths to photovault_handler.
 */
public class PhotoVaultActivity extends AppCompatActivity {
    public static Handler photovault_handler;
    RecyclerView recyclerView;
    Button btn_add, btn_unhide;
    PhotoVaultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photovault);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_unhide = (Button) findViewById(R.id.btn_unhide);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PhotoVaultAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Static so the service can post to it; it is created in onCreate, before onResume first
        // starts the scan. It is bound to the main looper, so Addall runs on the UI thread
        // whichever thread sends.
        photovault_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 58 is handled; obj must be an ArrayList of path strings.
                if (msg.what == 58)
                    mAdapter.Addall((ArrayList<String>) msg.obj);
            }
        };
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited; the refresh comes from onResume when this screen shows
                // again.
                startActivity(new Intent(PhotoVaultActivity.this, PhotoAlbumActivity.class));
            }
        });
        btn_unhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the unhide to the adapter, which holds the shown paths.
                mAdapter.UnHideAllPhotos();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action extra is the same string PhotoAlbumActivity sends to FolderAlbumService.
        startService(new Intent(this, ScanFolderService.class).putExtra("action", "photovault"));
    }
}
