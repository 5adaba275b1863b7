/*
 * Shows video file paths as a grid of thumbnails, and tapping one toggles it in a selection list
 * and shows or hides its overlay. HideAllVideos runs LockVideos on a copy of that selection, which
 * moves each file into the Utills.SDCARD_PATH folder, records the new file name against the
 * original path in a JSON map in preferences, and deletes the file's media store row. After the
 * task, the moved paths leave the grid and the selection starts empty again. Addall fills the
 * grid; selections and HideAllVideos come after it.
 */
package com.welsatra.securitylock.adapters.videovault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InnerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Paths shown in the grid; replaced by Addall and shrunk by RefreshAdapter after a move.
     */
    ArrayList<String> objects = new ArrayList<String>();
    Activity activity;
    /**
     * Paths the user has selected; Intialization replaces it with an empty list.
     */
    ArrayList<String> HideVideosList;


    public InnerVideoAdapter(Activity activity) {
        this.activity = activity;
        // Creates the empty selection list and the vault folder before any bind.
        Intialization();
    }

    /**
     * Clears first, so the grid shows just the given list, then redraws every row.
     */
    public void Addall(ArrayList<String> objects) {
        this.objects.clear();
        this.objects.addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_video_adapter, null);
        ViewHolder viewHolder = new ViewHolder(rowItem);
        // Sizes the cell once per holder; recycled holders keep their size.
        ResizeLayout(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        Log.e("===%%%%%%", objects.get(position));
        // Reset on every bind, since a recycled holder may carry the overlay of another path; it
        // is shown again below when this path is selected.
        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
        holder.img_videoadapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle: a selected path is removed and its overlay hidden, otherwise it is added
                // and the overlay shown; an empty list always takes the add branch.
                if (HideVideosList.size() > 0) {
                    if (HideVideosList.contains(objects.get(position))) {
                        HideVideosList.remove(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                        Log.e("=>>>Remove", "=+" + objects.get(position) + "Position->" + position);
                    } else {
                        HideVideosList.add(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                        Log.e("=>>>Add", "=+" + objects.get(position) + "Position->" + position);
                    }

                } else {
                    HideVideosList.add(objects.get(position));
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                    Log.e("=>>>Add", "=+" + objects.get(position) + "Position->" + position);
                }
            }
        });

        try {
            if (HideVideosList.size() > 0) {
                if (HideVideosList.contains(objects.get(position))) {
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                } else {
                    holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                }

            }
        } catch (Exception e) {

        }
        // Glide loads the thumbnail from the file Uri, center-cropped, with a placeholder until it
        // loads.
        Uri path = Uri.fromFile(new File(objects.get(position)));
        Glide.with(activity).load(path).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_videoadapter);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_videoadapter;
        private ImageView selected_img;
        FrameLayout frameLayout;
        RelativeLayout relativeLayout_selected_bg;


        public ViewHolder(View item) {
            super(item);

            frameLayout = (FrameLayout) item.findViewById(R.id.framelayout);
            img_videoadapter = (ImageView) item.findViewById(R.id.img_videoadapter);
            selected_img = (ImageView) item.findViewById(R.id.selected_img);
            relativeLayout_selected_bg = (RelativeLayout) item.findViewById(R.id.relativelayout_bg);
            // The overlay does not handle clicks itself; tap handling stays with the listener on
            // img_videoadapter.
            relativeLayout_selected_bg.setClickable(false);
            relativeLayout_selected_bg.setFocusableInTouchMode(false);

        }
    }


    /**
     * Also creates the vault folder when it is missing; the result of mkdirs is not checked.
     */
    public void Intialization() {
        HideVideosList = new ArrayList<String>();
        File sdkDir = new File(Utills.SDCARD_PATH);
        if (!sdkDir.exists()) {
            sdkDir.mkdirs();
        }
    }

    public void ResizeLayout(ViewHolder viewHolder) {
        // Two cells fill one row: half the width less 5 px, so if getWidth(50) gives 540, each
        // cell is 535 px wide.
        int cellWidth = Utills.getWidth(50) - 5;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, Utills.getHeight(30));
        viewHolder.frameLayout.setLayoutParams(layoutParams);

        // A square marker of getWidth(8) on each side, centered in its parent.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utills.getWidth(8), Utills.getWidth(8));
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.selected_img.setLayoutParams(layoutParams1);
    }


    /**
     * The task holds a copy of the current selection list, so taps during the run leave the list
     * it walks alone; Intialization in onPostExecute replaces the field.
     */
    public void HideAllVideos() {
        new LockVideos(new ArrayList<String>(HideVideosList)).execute();
    }

    /**
     * Shows a spinner in onPreExecute, moves files in doInBackground, then updates the grid in
     * onPostExecute on the main thread.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {

        ArrayList<String> patharraylist = new ArrayList<String>();
        ProgressDialog progress = new ProgressDialog(activity);
        Gson gson;

        public LockVideos(ArrayList<String> patharraylist) {
            this.patharraylist = patharraylist;
            gson = new Gson();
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
        protected Void doInBackground(Void... voids) {
            // Maps each file name in the vault to the absolute path the video came from.
            HashMap<String, String> rePathlist = new HashMap<String, String>();
            // Starts from the stored map, so videos hidden by an earlier run keep their paths.
            String stored = LoginPreferenceManager.GetStringData(activity, Utills.ACTULVIDEOSPATHLIST);
            if (stored != null)
                rePathlist = gson.fromJson(stored, new TypeToken<HashMap<String, String>>() {}.getType());
            for (int i = 0; i < patharraylist.size(); i++) {
                File file = new File(patharraylist.get(i));
                File sdkDir = new File(Utills.SDCARD_PATH);
                if (!sdkDir.exists()) {
                    sdkDir.mkdirs();
                }


                // The target keeps only the file name; a name already in the vault gets a number
                // in front, so two sources with the same name keep their own files and entries.
                File newpath = new File(Utills.SDCARD_PATH + file.getName());
                // Example: if a.mp4 and 1_a.mp4 are already in the vault, the new file becomes
                // 2_a.mp4.
                for (int n = 1; newpath.exists(); n++)
                    newpath = new File(Utills.SDCARD_PATH + n + "_" + file.getName());

                Log.e("new path", newpath.getAbsolutePath() + file.getName());
                // renameTo returns false when a move is not possible, for example across storage
                // volumes; the else branch copies and deletes instead.
                boolean rename = file.renameTo(newpath);
                if (rename) {
                    try {
                        // The key is the unique name chosen above, so it never overwrites the
                        // entry of an earlier file with the same name.
                        rePathlist.put(newpath.getName(), file.getAbsolutePath());
                        String where = MediaStore.Video.Media.DATA + "=?";
                        // Removes the media store row whose DATA column equals the old path, so
                        // the video no longer appears in media queries.
                        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{file.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed copy is logged, the entry skipped and the video kept in the grid.
                    try {
                        copyFile(file, newpath);
                        rePathlist.put(newpath.getName(), file.getAbsolutePath());
                        file.delete();
                        String where = MediaStore.Video.Media.DATA + "=?";
                        activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{file.getPath()});
                        Log.e("rename", "" + rename);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drops the failed path so onPostExecute leaves it in the grid; i-- makes
                        // the loop visit the next path, which has shifted into slot i.
                        patharraylist.remove(i--);
                    } catch (Exception e) {
                        // The media store refused the delete; the video is moved and recorded.
                        e.printStackTrace();
                    }

                }

            }

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // Saves the map with this batch's entries added to the earlier ones.
            LoginPreferenceManager.SaveStringData(activity, Utills.ACTULVIDEOSPATHLIST, gson.toJson(rePathlist, type));
            return null;


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // Only paths still in patharraylist, that is the moved ones, leave the grid;
            // Intialization then starts an empty selection.
            RefreshAdapter(patharraylist);
            notifyDataSetChanged();
            Intialization();
        }

        /**
         * Removes each path by value, taking the first matching entry in objects.
         */
        public void RefreshAdapter(ArrayList<String> list) {
            for (int i = 0; i < list.size(); i++)
                objects.remove(list.get(i));
        }

        /**
         * Example: "/v/clip.mp4" with "dat" is renamed to "/v/clip.dat"; a name with no extension
         * gets "." and the new one appended. The $ anchor changes only the final extension.
         */
        public boolean renameFileExtension(String source, String newExtension) {
            String target;
            String currentExtension = getFileExtension(source);

            if (currentExtension.equals("")) {
                target = source + "." + newExtension;
            } else {
                target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));

            }

            return new File(source).renameTo(new File(target));
        }

        /**
         * The dot must come after the first character of the last path segment and must not be
         * last: "/v/movie.mp4" gives "mp4", while "/v/.hidden" and "clip." give "".
         */
        public String getFileExtension(String f) {
            String ext = "";
            int i = f.lastIndexOf('.');
            if (i > f.lastIndexOf('/') + 1 && i < f.length() - 1) {
                ext = f.substring(i + 1);
            }
            return ext;
        }

        /**
         * The same source and target path returns true without copying; an IOException reaches
         * doInBackground, which drops that path.
         */
        private boolean copyFile(File sourceFile, File destFile)
                throws IOException {
            if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
                return true;
            }

            // The streams are closed on success and when copying throws.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destFile)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies 1 KB at a time; read returns -1 at the end of the file, which ends the
                // loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;

        }
    }
}
