/*
 * Shows hidden video files as a grid of thumbnails and lets the user mark tiles for restoring,
 * then moves the marked files back out of the vault folder. Construction calls Intialization,
 * which starts an empty selection and makes sure the vault folder and its .nomedia file exist.
 * UnHideAllVideos hands a copy of the selection to UnlockVideos. Its background loop moves each
 * file to the original path stored in preferences, or to a default folder, and registers it with
 * MediaStore. onPostExecute then removes the moved paths from the grid and resets the selection
 * through Intialization.
 */
package com.welsatra.securitylock.adapters.videovault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter over hidden video file paths; tapping a tile toggles it in UnHideVideosList, and
 * UnHideAllVideos moves every selected file back out of the vault folder.
 */
public class VideoVaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Glide loads, the progress dialog, the content resolver and media scan broadcasts,
     * so it must outlive any running UnlockVideos task.
     */
    Activity activity;
    /**
     * Full paths of the vault files shown, indexed by adapter position.
     */
    ArrayList<String> objects = new ArrayList<>();
    /**
     * Paths currently marked for restoring, matched by string equality; replaced by a new empty
     * list on every Intialization call.
     */
    ArrayList<String> UnHideVideosList;
    public VideoVaultAdapter(Activity activity) {
        this.activity = activity;
        Intialization();
    }

    /**
     * Replaces the shown list instead of appending to it, then redraws every tile.
     */
    public void Addall(ArrayList<String> all) {
        objects.clear();
        objects.addAll(all);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; ResizeLayout then sets the frame and icon sizes in code.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayhide_video_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        ResizeLayout(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Holders are recycled, so the overlay is hidden first and only shown again below if this
        // path is selected.
        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
        holder.img_hidevideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles membership by path value, so two positions holding the same path
                // share one selection state.
                if (objects.size() > 0) {
                    if (UnHideVideosList.contains(objects.get(position))) {
                        UnHideVideosList.remove(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);

                        Log.e("=>>Remove", "=+" + objects.get(position) + "Position->" + position);
                    } else {
                        UnHideVideosList.add(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);

                        Log.e("=>>Add", "=+" + objects.get(position) + "Position->" + position);

                    }
                } else {
                    UnHideVideosList.add(objects.get(position));
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                    Log.e("=>>Add", "=+" + objects.get(position) + "Position->" + position);

                }

            }
        });
        // Restores the overlay for a recycled holder; with an empty selection nothing runs here
        // and the hidden state set above stands.
        try {
            if (UnHideVideosList.size() > 0) {
                if (UnHideVideosList.contains(objects.get(position))) {
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                } else {
                    holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        // Thumbnail is loaded from the local file path, center-cropped, with a placeholder until
        // Glide finishes.
        Uri uri = Uri.fromFile(new File(objects.get(position)));
        Glide.with(activity).load(uri)
                .centerCrop()
                .placeholder(R.drawable.background_album_placeholder)
                .into(holder.img_hidevideos);



    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    /*
     * View Holder Class
     * */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_hidevideos,selected_img;
        FrameLayout frameLayout;
        /**
         * Overlay that marks a tile as selected; its visibility is the only selection cue on
         * screen.
         */
        RelativeLayout relativeLayout_selected_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img_hidevideos = (ImageView) itemView.findViewById(R.id.img_hidevideo);
            this.selected_img = (ImageView) itemView.findViewById(R.id.selected_img);
            frameLayout=(FrameLayout)itemView.findViewById(R.id.framelayout);
            relativeLayout_selected_bg=(RelativeLayout)itemView.findViewById(R.id.relativelayout_bg);
            // Not clickable, so the overlay does not handle taps itself.
            relativeLayout_selected_bg.setClickable(false);
            relativeLayout_selected_bg.setFocusableInTouchMode(false);
        }
    }

    /*
     * Create a Directory
     * */
    public void createdir(String path) {
        //Create a File object with the path
        File dir = new File(path);
        // An existing folder is left untouched; createdir runs for every file before it is moved,
        // so its parent folder exists.
        if (dir.exists() && dir.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                //Attempt to create the directory here
                boolean result = dir.mkdirs();
                //If result is true, the directory was created
                //If result is false, it may mean that:
                //1. dir already exists, in which case no action is required
                //2. operation failed. This is when we take action
                if (result) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true without copying when both files resolve to the same absolute path, because
     * opening the output first would truncate the source. Streams are closed also if read or write
     * throws.
     */
    private boolean copyFile(final File sourceFile, final File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath()))
            return true;
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            // Copies in 1024-byte chunks until read reports end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }

        return true;
    }

    /*
     * Initialization
     * */
    public void Intialization() {
        // A fresh list drops every earlier selection; this runs from the constructor and again
        // after each restore run.
        UnHideVideosList = new ArrayList<>();
        File file = new File(Utills.SDCARD_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        CreateNomediaFile();

    }

    /*
     * Resize Layout
     * */
    public void ResizeLayout(ViewHolder viewHolder) {
        // Frame size comes from the Utills width and height helpers; the select icon uses getWidth
        // for both sides, so it stays square and centered.
        int layout_width = (Utills.getWidth(50.0f)) - 5;
        int layout_height = (Utills.getHeight(30.0f));
        LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(layout_width, layout_height);
        viewHolder.frameLayout.setLayoutParams(layout_param);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utills.getWidth(8.0f), (Utills.getWidth(8.0f)));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.selected_img.setLayoutParams(params);

    }

    /*
     * Unhide all selected videos
     * */
    public void UnHideAllVideos() {
        // The task is given a copy of the selection, so taps during the run leave the list it walks
        // alone; onPostExecute later reads that copy to drop the items.
        new UnlockVideos(new ArrayList<>(UnHideVideosList)).execute();
    }

    public class UnlockVideos extends AsyncTask<Void, Void, Void> {
        ArrayList<String> VideoList;
        /**
         * Created when the task is constructed, which happens in UnHideAllVideos with the
         * adapter's activity.
         */
        ProgressDialog progress = new ProgressDialog(activity);
        Gson gson;
        HashMap<String, String> VideoPathList;

        /**
         * The stored JSON maps a vault file name to the original full path. If it is missing or
         * cannot be parsed, VideoPathList stays null and every file falls back to the default
         * folder.
         */
        public UnlockVideos(ArrayList<String> videos) {
            this.VideoList = videos;
            gson = new Gson();
            Type mapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                VideoPathList = gson.fromJson(LoginPreferenceManager.GetStringData(activity, Utills.ACTULVIDEOSPATHLIST), mapType);

                Log.e("===>>>ActualPath List", "" + gson.fromJson(LoginPreferenceManager.GetStringData(activity, Utills.ACTULVIDEOSPATHLIST), mapType));
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the loop starts and dismissed only in onPostExecute, so it covers the
            // whole run.
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < VideoList.size(); i++) {
                File mf = new File(VideoList.get(i));
                Log.e("old path", "" + VideoList.get(i));

                // The lookup key is just the vault file name, so two vault files with the same
                // name map to one original path; a null map throws here and leaves orgPath null.
                String orgPath = null;
                try {
                    orgPath = VideoPathList.get(mf.getName());
                } catch (Exception e) {

                }
                Log.e("orgPath", "" + orgPath);
                String NewPath = "";
                // With an original path such as /storage/emulated/0/DCIM/a.mp4, NewPath becomes
                // /storage/emulated/0/DCIM and the target is that exact path; otherwise the file
                // goes into the TotalSecurity folder under its vault name.
                if (!TextUtils.isEmpty(orgPath)) {
                    NewPath = new File(orgPath).getParent();
                } else {
                    NewPath = Environment.getExternalStorageDirectory().getPath() + "/TotalSecurity";
                }

                Log.e("parentDir", "" + NewPath);
                // renameTo fails when the target's parent is missing, so the folder is made first.
                createdir(NewPath);
                File to = TextUtils.isEmpty(orgPath) ? new File(NewPath + "/" + mf.getName()) : new File(orgPath);

                // A rename is tried first; when it returns false, the copy-then-delete branch
                // below does the move instead.
                if (mf.renameTo(to)) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, to.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());

                    // Registers the restored file in the video table, with its path and its
                    // modification time as date taken, then notifies observers of its file URI.
                    activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    activity.getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
                } else {
                    try {
                        copyFile(mf, to);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, to.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());

                        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        activity.getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
                        // The source is deleted only after the copy and the MediaStore insert
                        // succeed; if copyFile throws, the vault file stays in place.
                        mf.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removing the failed path and stepping i back means the next path,
                        // shifted into index i, is not skipped. Example: a failure at i=2 makes
                        // i=1, and the loop increment visits the former index 3 at 2.
                        VideoList.remove(i--);
                    }
                }
            }
            /*To Refresh all Files*/
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // Drops the moved videos; one that failed to move was taken out of VideoList and stays.
            RefreshAdapter(VideoList);
            // Must follow RefreshAdapter so the grid redraws without the removed paths.
            notifyDataSetChanged();
            // Starts a new empty selection and checks again that the vault folder and .nomedia
            // file exist.
            Intialization();

        }
    }

    /*
     * Remove unhidden videos from the list
     * */
    public void RefreshAdapter(ArrayList<String> unhideVideos) {
        // Removes by value, so only the first matching entry in objects goes for each path.
        for (int i = 0; i < unhideVideos.size(); i++) {
            objects.remove(unhideVideos.get(i));
        }
    }

    /*
     * Create Nomedia File
     * */
    public void CreateNomediaFile() {
        try {
            File folder = new File(Utills.SDCARD_PATH
                   );
            if (!folder.exists())
                folder.mkdirs();

            File noMedia = new File(Utills.SDCARD_PATH,
                    ".nomedia");
            // Returning early keeps a single .nomedia file and skips the scan broadcast.
            if (noMedia.exists()) {
                Log.i("TAG",
                        ".no media appears to exist already, returning without writing a new file");
                return;
            }
            // Writes a single byte; the file's presence is what matters, and the broadcast below
            // asks the scanner to take account of it.
            FileOutputStream os = new FileOutputStream(noMedia);
            os.write(0);
            os.close(); // file created
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(intent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            Log.e("TAG", "error writing file");
            e.printStackTrace();
        }
    }
}
