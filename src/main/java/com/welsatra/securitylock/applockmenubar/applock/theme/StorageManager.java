/*
 * Writes bitmaps as PNG into one subfolder per package under the app's private themes directory,
 * reads them back by path and deletes a package's folder. Save returns the absolute path that load
 * later takes, or null on failure. Load returns null for a missing file, a decode failure or an
 * I/O error.
 */
package com.welsatra.securitylock.applockmenubar.applock.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the images of each theme package as PNG files in an app-private folder named after the
 * package.
 */
public class StorageManager {

    Context context;

    public StorageManager(Context context) {
        this.context = context;
    }

    public String saveToInternalStorage(Bitmap bitmap, String packagename, String name) {
        // getDir creates the private themes directory on first use; the package name becomes a
        // subfolder of it.
        File directory = new File(context.getDir("themes", Context.MODE_PRIVATE), packagename);
        // The result is unchecked; if the folder cannot be made, opening the stream throws and the
        // method returns null.
        directory.mkdirs();
        // The same name overwrites: name bg in package p.q always gives .../p.q/bg.png.
        File mypath = new File(directory, name + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.e("====Error ==>", "" + e.getMessage());
            return null;
        }
        return mypath.getAbsolutePath();
    }

    public Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        try {
            File f = new File(path);
            // A missing file returns null without logging anything.
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // decodeStream returns null when the bytes are not an image, so callers must
                // handle a null bitmap.
                b = BitmapFactory.decodeStream(fis);
                fis.close();
            }
        } catch (Exception e) {
            Log.e("====Error ==>", "" + e.getMessage());
        }
        return b;
    }

    public void DeletePackageDirectory(String packagename) {
        File directory = new File(context.getDir("themes", Context.MODE_PRIVATE), packagename);
        // listFiles returns null when the folder is missing or is not a directory; the loop is
        // then skipped.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // The files go first because File.delete removes only an empty directory; one
                // level suffices for the flat layout that saveToInternalStorage writes.
                file.delete();
            }
        }
        directory.delete();
    }
}
