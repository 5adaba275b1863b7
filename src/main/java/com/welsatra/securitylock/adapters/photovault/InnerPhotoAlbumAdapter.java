/*
 * A RecyclerView adapter that shows a grid of image file paths and lets the user pick some of them
 * to move into the directory at Utills.SDCARD_PATH. A tap on a cell adds or removes that cell's
 * path in HidePhotosList and shows or hides the highlight overlay. HideAllPhotos hands a copy of
 * that selection to LockImage, which moves each file in the background and saves a JSON map from
 * vault file name to original path under Utills.ACTULPHOTOSPATHLIST. When the task finishes, the
 * moved paths are removed from the grid, and Intialization gives a fresh empty selection and makes
 * sure the directory and its .nomedia file exist. Intialization also runs in the constructor, so
 * the selection list exists before any bind or click.
 */
package com.welsatra.securitylock.adapters.photovault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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

public class InnerPhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the caller passed in, not a copy, so RefreshAdapter also shrinks the
     * caller's list.
     */
    ArrayList<String> objects;
    Activity activity;
    /**
     * Paths the user has selected; Intialization replaces it with a new empty list, which clears
     * the selection after each hide.
     */
    ArrayList<String>HidePhotosList;
    public  InnerPhotoAlbumAdapter(Activity activity, ArrayList<String> objectarray)
    {
        this.objects = objectarray;
        this.activity = activity;
        Intialization();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photovault_inner_gridview_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);
        // Sizing is done once per holder at creation, since recycled holders keep these layout
        // params.
        ResizeLayout(viewHolder);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ViewHolder holder = ((ViewHolder) viewHolder);
        // A recycled holder may still show the previous item's highlight, so it is cleared first;
        // with an empty selection this is the only visibility call that runs.
        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
        holder.img_inneradapter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This reuses the position captured at bind time. If items shift without a rebind,
                // the click acts on whatever path now sits at that index.
                // Tapping toggles membership by path string, so each path appears at most once.
                // The highlight follows the list state.
                if (HidePhotosList.size() > 0) {
                    if (HidePhotosList.contains(objects.get(position))) {
                        HidePhotosList.remove(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                        Log.e("=>>>Remove", "=+" + objects.get(position) + "Position->" + position);
                    } else {
                        HidePhotosList.add(objects.get(position));
                        holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                        Log.e("=>>>Add", "=+" + objects.get(position) + "Position->" + position);
                    }
                } else {
                    HidePhotosList.add(objects.get(position));
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                    Log.e("=>>>Add", "=+" + objects.get(position) + "Position->" + position);
                }
            }
        });
        // This is wrapped because objects.get may throw if the list shrank after binding. Any
        // exception is swallowed and the row stays unhighlighted.
        try {
            if (HidePhotosList.size() > 0) {
                if (HidePhotosList.contains(objects.get(position))) {
                    holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                } else {
                    holder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
        // Each cell loads its image straight from the file path, showing the placeholder drawable
        // until Glide has decoded it.
        Uri uri = Uri.fromFile(new File(objects.get(position)));
        Glide.with(activity).load(uri).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_inneradapter);
    }
    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * The overlay is made non-clickable and not focusable in touch mode, so it does not take
     * clicks itself.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder
    {
        ImageView img_inneradapter;
        FrameLayout frameLayout;
        ImageView selected_img;
        RelativeLayout relativeLayout_selected_bg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_inneradapter=itemView.findViewById(R.id.img_inneradapter);
            frameLayout=itemView.findViewById(R.id.framelayout);
            selected_img=itemView.findViewById(R.id.selected_img);
            relativeLayout_selected_bg=itemView.findViewById(R.id.relativelayout_bg);
            relativeLayout_selected_bg.setClickable(false);
            relativeLayout_selected_bg.setFocusableInTouchMode(false);
        }
    }
    /**
     * This moves every selected path into the vault on a background task. An empty selection saves
     * the stored map unchanged.
     */
    public  void HideAllPhotos()
    {
        // A copy is passed so the task can drop failed items from its own list without touching
        // HidePhotosList.
        new LockImage(new ArrayList<>(HidePhotosList)).execute();
    }
    /**
     * Runs the move in three steps: onPreExecute shows a spinner, doInBackground moves the files
     * and saves the map, and onPostExecute dismisses the spinner and updates the grid.
     */
    public class LockImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progress = new ProgressDialog(activity);
        ArrayList<String> patharraylist = new ArrayList<>();
        Gson gson;
        public LockImage(ArrayList<String> patharraylist) {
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
            // This is keyed by the file name inside the vault, which is made unique below, so two
            // sources that share a name keep their own entries.
            HashMap<String, String> originalPaths = new HashMap<>();
            // Starts from the stored map, so photos hidden by an earlier run keep their paths.
            String stored = LoginPreferenceManager.GetStringData(activity, Utills.ACTULPHOTOSPATHLIST);
            // With nothing stored yet, the map starts empty.
            if (stored != null)
                originalPaths = gson.fromJson(stored, new TypeToken<HashMap<String, String>>() {}.getType());
            for (int i = 0; i < patharraylist.size(); i++) {
                File file = new File(patharraylist.get(i));
                File myDir = new File(Utills.SDCARD_PATH);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // The name is appended directly to SDCARD_PATH, so the file lands inside that
                // directory only when the path ends with a separator. On a clash, numbered
                // prefixes are tried until one is free: if a.jpg exists, 1_a.jpg is tried, then
                // 2_a.jpg.
                File to = new File(Utills.SDCARD_PATH+file.getName());
                for (int n = 1; to.exists(); n++)
                    to = new File(Utills.SDCARD_PATH + n + "_" + file.getName());
                Log.e("new path", "new: "+to.getAbsolutePath() +" old "+ file.getName());
                if (!to.getParentFile().exists())
                    to.getParentFile().mkdirs();
                // File.renameTo can fail, for example when the source and the vault are on
                // different file systems; the copy branch below covers that case.
                boolean success = file.renameTo(to);
                if (success)
                    try
                    {
                        originalPaths.put(to.getName(),file.getAbsolutePath());
                        // The media store row is matched by its DATA column against the old path,
                        // so gallery queries stop listing the photo.
                        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                else
                {
                    // Moving failed, so copy the file into the vault and delete the original
                    try {
                        // The map entry and the deletion of the original happen only after a
                        // completed copy. An IOException leaves the original in place and
                        // unrecorded, and the photo stays in the grid.
                        copyFile(file, to);
                        originalPaths.put(to.getName(),file.getAbsolutePath());
                        file.delete();
                        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                        Log.e("rename",""+success);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removing index i and stepping i back makes the loop look at the same
                        // index again, which now holds the next path. For [a, b, c] with b failing
                        // at i=1, the list becomes [a, c] and the next pass has i=1, which is c.
                        patharraylist.remove(i--);
                    } catch (Exception e) {
                        // The media store refused the delete; the photo is moved and recorded.
                        e.printStackTrace();
                    }
                }
            }
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            // This saves the whole map, earlier runs' entries included, in one call.
            LoginPreferenceManager.SaveStringData(activity, Utills.ACTULPHOTOSPATHLIST, gson.toJson(originalPaths, type));
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissing here, on the UI thread, comes before the grid is changed.
            progress.dismiss();
            // The task's own list holds only the moved items, which leave the grid.
            RefreshAdapter(patharraylist);
            notifyDataSetChanged();
            // Resets the selection, so paths from this run are no longer counted as picked.
            Intialization();
        }
    }
    /**
     * Cell and tick sizes come from Utills.getWidth and Utills.getHeight. The tick is a square,
     * with both sides from getWidth(8.0f), centred in its parent.
     */
    public void ResizeLayout(ViewHolder holder) {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                Utills.getWidth(33.0f),
                Utills.getHeight(19.0f));
        holder.frameLayout.setLayoutParams(layout);
        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(
                Utills.getWidth(8.0f),
                Utills.getWidth(8.0f));
        layout2.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selected_img.setLayoutParams(layout2);
    }
    /**
     * Writes a one-byte .nomedia file into the vault directory only if none exists, which by the
     * Android convention tells the media scanner to skip that directory. It then broadcasts a scan
     * of the external storage root, using ACTION_MEDIA_SCANNER_SCAN_FILE on API 19 and above and
     * ACTION_MEDIA_MOUNTED below that. If the file already exists, nothing is broadcast. Any
     * exception is logged and swallowed.
     */
    public void CreateNomediaFile()
    {
        try {
            File nomedia = new File(Utills.SDCARD_PATH, ".nomedia");
            if (nomedia.exists()) {
                Log.i("TAG", ".no media appears to exist already, returning without writing a new file");
            } else {
                FileOutputStream fos;
                fos = new FileOutputStream(nomedia);
                fos.write(0);
                fos.close();
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);
                } else {
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
            }
        } catch (Exception ex) {
            Log.e("TAG", "error writing file");
            ex.printStackTrace();
        }
    }
    public void Intialization()
    {
        HidePhotosList=new ArrayList<>();
        File folder = new File(Utills.SDCARD_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        CreateNomediaFile();
    }
    /**
     * Removes each path by value, one occurrence per entry; paths not in the grid are ignored. The
     * caller has to notify the adapter afterwards.
     */
    public void RefreshAdapter(ArrayList<String> hiddenPaths)
    {
        for (int i=0;i<hiddenPaths.size();i++)
        {
            objects.remove(hiddenPaths.get(i));
        }
    }
    // Renames the file so its extension becomes newExtension, appending one if it has none
    public static boolean renameFileExtension(String source, String newExtension)
    {
        String target;
        String currentExtension = getFileExtension(source);
        if (currentExtension.equals("")) {
            target = source + "." + newExtension;
        } else {
            // The extension is quoted and anchored at the end, so only the last one is replaced:
            // with "dat", a.jpg.jpg becomes a.jpg.dat, and a file with no extension, such as
            // photo, becomes photo.dat.
            target = source.replaceFirst(Pattern.quote("." + currentExtension) + "$", Matcher.quoteReplacement("." + newExtension));
        }
        return new File(source).renameTo(new File(target));
    }
    /**
     * Returns the text after the last dot only when that dot lies in the final path segment, is
     * not its first character and is not at the end. /x/a.jpg gives jpg; /x/.hidden, a. and /x.y/a
     * all give "".
     */
    public static String getFileExtension(String fileName)
    {
        int index = fileName.lastIndexOf('.');
        if (index > fileName.lastIndexOf('/') + 1 && index < fileName.length() - 1) {
            return fileName.substring(index + 1);
        }
        return "";
    }
    /**
     * The same absolute path returns true with no I/O. Otherwise the file is streamed in 1024-byte
     * chunks until read returns -1, and try-with-resources closes both streams even on failure.
     * The method only ever returns true; a failure shows up as an IOException, and whatever was
     * already written stays in destFile.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        } else {
            try (InputStream is = new FileInputStream(sourceFile);
                 OutputStream os = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            }
            return true;
        }
    }
}
