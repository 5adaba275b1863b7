/*
 * Sets up a two-column album grid. On each resume it starts FolderAlbumService with action
 * photovault, and the service's reply arrives as message 21 on the static handler. That message's
 * obj is a FolderItem list, which Addall gives to the adapter. Tapping an album is left to
 * PhotoAlbumAdapter.
 */
package com.welsatra.securitylock.applockmenubar.applock.photovault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.adapters.photovault.PhotoAlbumAdapter;
import com.welsatra.securitylock.classes.FolderItem;
import com.welsatra.securitylock.services.FolderAlbumService;

import java.util.ArrayList;

/**
 * The photo albums of the media store, which FolderAlbumService posts to photoAlbum_handler each
 * time the screen shows; a tap on an album opens its photos.
 */
public class PhotoAlbumActivity extends AppCompatActivity {
    public static Handler photoAlbum_handler;
    RecyclerView recyclerView;
    PhotoAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new PhotoAlbumAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // The handler is static so the service can reach it without a reference; it is set in
        // onCreate, which runs before the first onResume starts the service. It is bound to the
        // main looper, so the adapter is changed on the UI thread even if the message is sent from
        // a worker thread.
        photoAlbum_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with any other what value are ignored; the cast trusts the sender to
                // put an ArrayList of FolderItem in obj.
                if (msg.what == 21)
                    mAdapter.Addall((ArrayList<FolderItem>) msg.obj);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from an album, so the service is asked again
        // after photos were hidden there.
        startService(new Intent(this, FolderAlbumService.class).putExtra("action", "photovault"));
    }
}
