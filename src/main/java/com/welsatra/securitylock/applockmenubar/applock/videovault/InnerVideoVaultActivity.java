/*
 * Shows a two-column grid of video paths that come in as messages on a static main-thread handler,
 * and moves the selected videos into the vault when Hide is tapped. onCreate builds the adapter
 * first, then the handler, then starts FolderAlbumService with action "videovault". The handler
 * already exists when the service is asked for results.
 */
package com.welsatra.securitylock.applockmenubar.applock.videovault;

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
import com.welsatra.securitylock.adapters.videovault.InnerVideoAdapter;
import com.welsatra.securitylock.services.FolderAlbumService;

import java.util.ArrayList;

/**
 * Every video of the media store, which FolderAlbumService posts to videoAlbum_handler; the chosen
 * ones are moved into the vault by Hide.
 */
public class InnerVideoVaultActivity extends AppCompatActivity {
    /**
     * Static, so each new instance replaces it. The handler also keeps a reference to its screen's
     * adapter after that screen closes.
     */
    public static Handler videoAlbum_handler;
    RecyclerView recyclerView;
    Button btn_hide;
    InnerVideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_videovault);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_hide = (Button) findViewById(R.id.btn_hide);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new InnerVideoAdapter(this);
        recyclerView.setAdapter(mAdapter);

        videoAlbum_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 21 is handled, and msg.obj is cast unchecked to a list of path
                // strings. Messages with any other code are ignored.
                if (msg.what == 21)
                    mAdapter.Addall((ArrayList<String>) msg.obj);
            }
        };
        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.HideAllVideos();
            }
        });
        // The service is started only here, so the list is asked for once each time the screen is
        // created, not on every resume.
        startService(new Intent(this, FolderAlbumService.class).putExtra("action", "videovault"));
    }
}
