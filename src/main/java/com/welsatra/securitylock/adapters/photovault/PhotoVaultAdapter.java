/*
 * Shows hidden photo files as a grid of thumbnails, lets the user tap cells to mark them, and
 * moves the marked files back out of the vault. Addall replaces the shown paths, and each tap adds
 * or removes that cell's path in UnHidePhotosList and toggles its overlay. UnHideAllPhotos hands a
 * copy of that selection to the Unlockphotos task. The task looks up each file's original location
 * in a JSON map kept in preferences, moves the file there, registers it with MediaStore and asks
 * for a media scan. When it finishes, it drops the moved paths from the grid and empties the
 * selection.
 */
package com.welsatra.securitylock.adapters.photovault;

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

public class PhotoVaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * File paths of the shown vault photos, one per cell; Addall replaces the whole contents,
     * while RefreshAdapter removes entries by value.
     */
    ArrayList<String> objects = new ArrayList<>();
    /**
     * Paths the user has marked; Intialization creates it in the constructor and replaces it with
     * a new empty list after each unhide run.
     */
    ArrayList<String> UnHidePhotosList;
    Activity activity;

    public PhotoVaultAdapter(Activity activity) {
        this.activity = activity;
        Intialization();

    }

    public void Addall(ArrayList<String> list) {
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent; ResizeLayout then sets the frame and check-mark sizes in
        // code.
        View view = inflater.inflate(R.layout.displayhide_photos_adapter, null);
        ViewHolder holder = new ViewHolder(view);
        ResizeLayout(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Holders are recycled, so the overlay is hidden first and the block below shows it again
        // only for a selected path.
        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);

        // The listener keeps the position passed to this bind and toggles that path, so a second
        // tap on the same cell removes it again.
        holder.img_hidephotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objects.size() > 0) {

                    if (UnHidePhotosList.contains(objects.get(position))) {
                        UnHidePhotosList.remove(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                        Log.e("=>>Remove", "=+" + objects.get(position) + "Position->" + position);
                    } else {
                        UnHidePhotosList.add(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                        Log.e("=>>Add", "=+" + objects.get(position) + "Position->" + position);
                    }

                } else {
                    UnHidePhotosList.add(objects.get(position));
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                    Log.e("=>>Add", "=+" + objects.get(position) + "Position->" + position);
                }
            }
        });
        // When the selection is empty this block changes nothing and the overlay stays hidden from
        // the reset above; any exception here is swallowed.
        try {
            if (UnHidePhotosList.size() > 0) {

                if (UnHidePhotosList.contains(objects.get(position))) {
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                } else {

                    holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {


        }
        // Thumbnails load from the local file path, and the placeholder shows until Glide
        // finishes.
        Uri uri = Uri.fromFile(new File(objects.get(position)));
        Glide.with(activity)
                .load(uri)
                .centerCrop()
                .placeholder(R.drawable.background_album_placeholder)
                .into(holder.img_hidephotos);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    /**
     * LinearLayout params require the frame's parent to be a LinearLayout; the check mark gets a
     * square, both sides from Utills.getWidth(8), centered in its RelativeLayout parent.
     */
    public void ResizeLayout(ViewHolder holder) {

        holder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(Utills.getWidth(33), Utills.getHeight(19)));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utills.getWidth(8), Utills.getWidth(8));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selected_img.setLayoutParams(params);
    }

    /**
     * Passes a copy of the selection, so taps during the run leave the list it walks alone; the
     * selection is replaced only in onPostExecute.
     */
    public void UnHideAllPhotos() {

        new Unlockphotos(new ArrayList<>(UnHidePhotosList)).execute();
    }

    /**
     * Removes each given path from the shown list by value; a path that is not present is ignored,
     * and the caller must call notifyDataSetChanged afterwards, as onPostExecute does.
     */
    public void RefreshAdapter(ArrayList<String> UnhidePhotoes) {

        for (int i = 0; i < UnhidePhotoes.size(); i++) {
            objects.remove(UnhidePhotoes.get(i));
        }

    }

    public void Intialization() {

        UnHidePhotosList = new ArrayList<>();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_hidephotos, selected_img;
        FrameLayout frameLayout;
        RelativeLayout relativeLayout_selected_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img_hidephotos = (ImageView) itemView.findViewById(R.id.img_hidephotos);
            this.selected_img = (ImageView) itemView.findViewById(R.id.selected_img);
            this.frameLayout = (FrameLayout) itemView.findViewById(R.id.framelayout);
            this.relativeLayout_selected_bg = (RelativeLayout) itemView.findViewById(R.id.relativelayout_bg);
            relativeLayout_selected_bg.setClickable(false);
            relativeLayout_selected_bg.setFocusableInTouchMode(false);
        }
    }

    public class Unlockphotos extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress;
        ArrayList<String> PhotList;


        Gson gson;
        HashMap<String, String> PhotoPathList;

        /**
         * Runs on the caller's thread: builds the progress dialog and parses the stored JSON into
         * a map from vault file name to original full path; if parsing fails, PhotoPathList may
         * stay null.
         */
        public Unlockphotos(ArrayList<String> PhotoesList) {
            progress = new ProgressDialog(activity);
            this.PhotList = PhotoesList;
            gson = new Gson();

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                PhotoPathList = gson.fromJson(LoginPreferenceManager.GetStringData(activity, Utills.ACTULPHOTOSPATHLIST), type);
                Log.e("===>>>ActualPath List", gson.fromJson(LoginPreferenceManager.GetStringData(activity, Utills.ACTULPHOTOSPATHLIST), type) + "");
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String orgPath = null;

            for (int i = 0; i < PhotList.size(); i++) {
                File file = new File(PhotList.get(i));

                Log.e("old path", "" + PhotList.get(i));
                try {
                    // The lookup uses only the vault file's name, not its full path; a missing key
                    // gives null, and a null map throws, which the catch absorbs so the loop goes
                    // on.
                    orgPath = PhotoPathList.get(file.getName());
                } catch (Exception e) {

                }
                Log.e("orgPath", "" + orgPath);
                String parentDir = null;
                // Example: a recorded path /storage/emulated/0/DCIM/a.jpg gives the parent
                // /storage/emulated/0/DCIM; with no recorded path, the file goes to TotalSecurity
                // under external storage.
                if (!TextUtils.isEmpty(orgPath)) {
                    parentDir = new File(orgPath).getParent();
                } else {
                    parentDir = Environment.getExternalStorageDirectory().getPath() + "/TotalSecurity";
                }

                Log.e("parentDir", "" + parentDir);

                // The destination folder is made first, so neither the rename nor the copy fails
                // on a missing directory.
                createdir(parentDir);

                // Takes the recorded original path, name included; without one the vault file name
                // is kept.
                File fileDest = TextUtils.isEmpty(orgPath) ? new File(parentDir + "/" + file.getName()) : new File(orgPath);

                // renameTo moves only within one filesystem and reports failure by returning
                // false, not by throwing.
                if(file.renameTo(fileDest))
                {
                    // Registers the moved file with MediaStore under its new path and notifies
                    // observers of that file URI, so gallery apps can see it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, fileDest.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, fileDest.lastModified());
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    activity.getContentResolver().notifyChange(Uri.parse("file://" + fileDest.getPath()), null);
                }
                else
                {
                    // rename failed (e.g. across storage volumes), so copy and delete instead
                    try {
                        // If the copy throws, the MediaStore insert and the delete are both
                        // skipped, so the vault file stays where it is.
                        copyFile(file, fileDest);

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, fileDest.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, fileDest.lastModified());
                        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        activity.getContentResolver().notifyChange(Uri.parse("file://" + fileDest.getPath()), null);

                        file.delete();  // delete original file
                    }
                    catch (IOException e) {

                        e.printStackTrace();
                        // Stepping i back keeps the loop from skipping the next path, which is now
                        // at index i. Example: with [a, b, c] and b failing at i = 1, b is
                        // removed, i becomes 0, the loop raises it to 1 and c is processed.
                        PhotList.remove(i--);
                    }
                }
            }

            // Asks the system to rescan the whole external storage root: a scan-file broadcast on
            // KitKat and later, a media-mounted broadcast before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();

            // Drops the moved paths from the grid; a photo that failed to move was taken out of
            // the task's list and stays.
            RefreshAdapter(PhotList);
            PhotoVaultAdapter.this.notifyDataSetChanged();

            // Starts a fresh, empty selection.
            Intialization();

        }
    }

    /**
     * Creates the folder and any missing parents when it is absent; the outcome is only logged, so
     * the caller goes on even if creation failed.
     */
    public void createdir(String path) {
        File direct = new File(path);

        if (direct.exists() && direct.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (direct.mkdirs()) {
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
     * Returns true when the copy completes; read or write errors escape as IOException, which
     * doInBackground catches to keep that photo in the vault.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException
    {
        // This check matters because opening a FileOutputStream on the source itself would
        // truncate it before anything was read.
        if(sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath()))
        {
            return true;    // same file, nothing to copy
        }

        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile))
        {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks; both streams are closed also when a read or write throws.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }

        return true;
    }
}
