/*
 * Shows the vault's hidden videos in a two-column grid, opens the picker screen to add more, and
 * unhides the selected ones. onCreate sets up the adapter and the static main-looper handler
 * before the first onResume. onResume asks ScanFolderService for a fresh listing every time, so
 * the handler is ready for the first reply. The grid is filled again after the user comes back
 * from the picker.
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
import com.welsatra.securitylock.adapters.videovault.VideoVaultAdapter;
import com.welsatra.securitylock.services.ScanFolderService;

import java.util.ArrayList;

/**
 * The hidden videos of the vault folder. ScanFolderService lists the folder each time the screen
 * shows and posts the paths to videovault_handler.
 */
public class VideoVaultActivity extends AppCompatActivity {
    /**
     * Static, so each new instance replaces it. The handler also keeps a reference to its screen's
     * adapter after that screen closes.
     */
    public static Handler videovault_handler;
    RecyclerView recyclerView;
    Button btn_add, btn_unhide;
    VideoVaultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videovault);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_unhide = (Button) findViewById(R.id.btn_unhide);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new VideoVaultAdapter(this);
        recyclerView.setAdapter(mAdapter);

        videovault_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 58 is handled, and msg.obj is cast unchecked to a list of path
                // strings. Messages with any other code are ignored.
                if (msg.what == 58)
                    mAdapter.Addall((ArrayList<String>) msg.obj);
            }
        };
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so coming back from the picker runs onResume
                // and starts a new scan.
                startActivity(new Intent(VideoVaultActivity.this, InnerVideoVaultActivity.class));
            }
        });
        btn_unhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.UnHideAllVideos();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. Videos hidden in the picker therefore
        // show up as soon as the user returns.
        startService(new Intent(this, ScanFolderService.class).putExtra("action", "videovault"));
    }
}
