package com.welsatra.securitylock.applockmenubar.applock.theme;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON (issue 7 writes the real storage)
public class StorageManager {

    public StorageManager(Context context) {
    }

    public String saveToInternalStorage(Bitmap bitmap, String packagename, String name) {
        return null;
    }

    public Bitmap loadImageFromStorage(String path) {
        return null;
    }

    public void DeletePackageDirectory(String packagename) {
    }
}
