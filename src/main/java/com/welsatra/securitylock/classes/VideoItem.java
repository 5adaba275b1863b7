package com.welsatra.securitylock.classes;

/**
 * One video folder of the media store, as FolderAlbumService reads it.
 */
public class VideoItem {
    /**
     * bucket_id is the media store's id of the folder, foldername its name.
     */
    public String bucket_id;
    public String foldername;
}
