/*
 * Shows wallpaper entries as a list of titled thumbnails loaded from their medium-size URL.
 * Tapping a thumbnail opens ViewImageDialogue with the original-size URL. Tapping the download
 * icon starts a Download task that fetches the original-size bitmap in the background and, on the
 * UI thread, saves it as a JPEG named after the entry's title in the TotalSecurityWallpaper
 * folder.
 */
package com.welsatra.securitylock.adapters.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.CustomViews.CustomTextview;
import com.welsatra.securitylock.CustomViews.ViewImageDialogue;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.classes.WallPaperClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WallaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Entries in display order; only Addall adds to it, and nothing removes from it.
     */
    ArrayList<WallPaperClass.PhotosetEntity.PhotoEntity> objects;
    protected View rootView;

    public WallaperAdapter(Activity activity) {
        objects = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Appends rather than replaces, so each call adds to the entries already shown.
     */
    public void Addall(ArrayList<WallPaperClass.PhotosetEntity.PhotoEntity> all) {
        objects.addAll(all);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        Resize(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final WallPaperClass.PhotosetEntity.PhotoEntity entity = objects.get(position);
        holder.txtTitle.setText(entity.getTitle());
        // The list loads the medium URL and caches it on disk; the original URL is kept for
        // viewing and downloading.
        Glide.with(activity).load(entity.getUrl_m())
                .placeholder(R.drawable.background_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgWallaper);
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry title becomes the file name, and the original URL is the task's only
                // parameter.
                new Download(entity.getTitle()).execute(entity.getUrl_o());
            }
        });
        holder.imgWallaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewImageDialogue(activity, entity.getUrl_o()).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /*
     * View Holder
     * */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout reltContentlayout;
        protected ImageView imgWallaper, imgDownload;
        protected CustomTextview txtTitle;
        RelativeLayout rltlayout_wallpaper;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgWallaper = (ImageView) itemView.findViewById(R.id.img_wallaper);
            this.imgDownload = (ImageView) itemView.findViewById(R.id.img_download);
            this.txtTitle = (CustomTextview) itemView.findViewById(R.id.txt_title);
            this.reltContentlayout = (RelativeLayout) itemView.findViewById(R.id.relt_contentlayout);
            this.rltlayout_wallpaper = (RelativeLayout) itemView.findViewById(R.id.rltlayout_wallpaper);
        }
    }

    /*
     * Resize Function
     * */
    public void Resize(ViewHolder viewHolder) {
        // Row heights and the square download icon are sized from the Utills height helper.
        viewHolder.reltContentlayout.getLayoutParams().height = Utills.getHeight(7.0f);
        viewHolder.rltlayout_wallpaper.getLayoutParams().height = Utills.getHeight(35.0f);
        viewHolder.txtTitle.setTextSize(activity.getResources().getDisplayMetrics().scaledDensity * 8.0f);
        viewHolder.imgDownload.getLayoutParams().height = Utills.getHeight(4.0f);
        viewHolder.imgDownload.getLayoutParams().width = Utills.getHeight(4.0f);
    }

    /*
     * Save Image
     * */
    private void SaveImage(Bitmap finalBitmap, String filename) {
        String ex_storage = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(ex_storage + "/TotalSecurityWallpaper");
        myDir.mkdirs();
        // Entries with the same title map to the same file name.
        String fname = "" + filename + ".jpg";
        File file = new File(myDir, fname);
        // An existing file of that name is deleted first, so a later download of the same title
        // replaces it.
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as a JPEG at quality 90, whatever format the download had.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Download BitMap In DoInBackGround
     * */
    public class Download extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDoalog;
        String filename;

        public Download(String filename) {
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the UI thread before the fetch begins.
            progressDoalog = new ProgressDialog(activity);
            progressDoalog.setMessage("Please waite....");
            progressDoalog.setTitle("Download");
            progressDoalog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.e("=***Url=>", "" + params[0]);
            // Runs off the UI thread; a failed fetch reaches onPostExecute as null.
            return Utills.getBitmapFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            // The dialog closes before saving, and SaveImage then runs on the UI thread.
            progressDoalog.dismiss();
            try {
                // A failed download gives no image, and no empty file is written for it.
                if (image != null)
                    SaveImage(image, filename);
            } catch (Exception e) {
            }
        }
    }
}
