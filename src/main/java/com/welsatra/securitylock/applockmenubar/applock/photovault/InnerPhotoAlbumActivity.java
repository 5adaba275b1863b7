/*
 * onCreate reads the bucketid extra and queries the media store for that album's image paths on
 * the main thread. It gives the list to a three-column grid adapter, and the hide button hands
 * control to the adapter's HideAllPhotos. The query runs only in onCreate, so photos added while
 * the screen is open do not appear until it is recreated.
 */
package com.welsatra.securitylock.applockmenubar.applock.photovault;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.adapters.photovault.InnerPhotoAlbumAdapter;

import java.util.ArrayList;

/**
 * The photos of one album (the "bucketid" extra) from the media store; the chosen ones are moved
 * into the vault by Hide.
 */
public class InnerPhotoAlbumActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Button btn_hide;
    InnerPhotoAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_photoalbum);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_hide = (Button) findViewById(R.id.btn_hide);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The album id comes only from the launching intent, so the caller must supply the
        // bucketid extra.
        mAdapter = new InnerPhotoAlbumAdapter(this, GetAlbumPhotos(getIntent().getStringExtra("bucketid")));
        recyclerView.setAdapter(mAdapter);

        btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.HideAllPhotos();
            }
        });
    }

    public ArrayList<String> GetAlbumPhotos(String bucketid) {
        ArrayList<String> photos = new ArrayList<>();
        // Only the DATA column, the file path, is asked for, so column 0 below is the path; the id
        // is passed as a bound ? argument, and DATE_TAKEN DESC puts the newest photo first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketid}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // query may return null, for example when the provider is unavailable; the list then stays
        // empty and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext())
                photos.add(cursor.getString(0));
            // Closed once all rows are copied, since only the path strings are kept.
            cursor.close();
        }
        return photos;
    }
}
