package com.welsatra.securitylock.classes;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain holder for one media folder; every field is public, so the getters and setters are
 * optional and do no checking or copying.
 */
public class FolderItem implements Serializable {

    public String foldername;
    public String bucket_id;
    public String id;
    public ArrayList<String> Path;
    /**
     * Holds a live Bitmap, which Java serialization cannot write, so it is left out when the item
     * is serialized and comes back null.
     */
    public transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public ArrayList<String> getPath() {
        return Path;
    }

    public void setPath(ArrayList<String> path) {
        Path = path;
    }
}
