/*
 * Loads wallpapers over HTTP one page at a time and appends each page to a vertical list. Each
 * reply overwrites pageNo and totalPages with the page and page count it reports. The scroll
 * listener asks for pageNo + 1 only while pageNo < totalPages. The loading flag is set before each
 * request and cleared when it ends, which stops a scroll from sending a second request while one
 * is still open. With no connection at start, no first page is asked for.
 */
package com.welsatra.securitylock.applockmenubar.applock.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.ConnectionDetector;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.adapters.wallpaper.WallaperAdapter;
import com.welsatra.securitylock.classes.WallPaperClass;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Lists the wallpapers of Utills.WALLPAPER_URL page by page: the next page is asked for when the
 * list is scrolled to its end, until the last page has come.
 */
public class WallpaperActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    WallaperAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Starting at 0 and 1 makes the first request ask for page 1. For example, after a reply for
     * page 3 of 5 the next scroll asks for page 4. After page 5, the test 5 < 5 fails and no more
     * requests go out.
     */
    int pageNo = 0, totalPages = 1;
    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        Intialization();
        ConnectionDetector detector = new ConnectionDetector(this);
        if (detector.isConnectingToInternet()) {
            LoardData(pageNo + 1);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.No_internet_msg), Toast.LENGTH_LONG).show();
        }
    }

    private void Intialization() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WallaperAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Load the next page once the last item is on screen and pages remain
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && pageNo < totalPages
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // If a reply fails to parse, pageNo stays the same, so the next scroll to the
                    // end asks for the same page again.
                    LoardData(pageNo + 1);
                }
            }
        });
    }

    public void LoardData(int page) {
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60 seconds, given in milliseconds.
        client.setTimeout(60 * 1000);
        Log.e("=***Url=>", Utills.WALLPAPER_URL + "&page=" + page);
        client.get(Utills.WALLPAPER_URL + "&page=" + page, new AsynchronouseWallpaperData());
    }

    class AsynchronouseWallpaperData extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);
            try {
                // A null body, malformed JSON or a missing photoset throws here. The catch then
                // leaves the page counters and the list unchanged. The counters are set before
                // Addall, so if Addall throws they still move on.
                WallPaperClass wallPaperClass = new Gson().fromJson(new String(responseBody), WallPaperClass.class);
                WallPaperClass.PhotosetEntity photoset = wallPaperClass.getPhotoset();
                pageNo = photoset.getPage();
                totalPages = photoset.getPages();
                mAdapter.Addall(photoset.getPhoto());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is outside the try, so a reply that cannot be read still lets later pages load.
            loading = false;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            // Clearing the flag on failure lets the next scroll to the end try the same page
            // again.
            loading = false;
        }
    }
}
