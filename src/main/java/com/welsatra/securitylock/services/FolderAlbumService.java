/*
 * Builds album lists from the MediaStore on a background worker and hands them to UI handlers. The
 * intent's "action" extra picks the path. "photovault", in any case, scans images into one
 * FolderItem per bucket, each with up to four cover paths, and posts that list to
 * PhotoAlbumActivity's handler with what 21. Any other value scans videos and posts a flat list of
 * every video path in every bucket to InnerVideoVaultActivity's handler, also with what 21.
 * VideoPathList is the state the video scan shares with getVideoCameraCover, which appends to it.
 */
package com.welsatra.securitylock.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.welsatra.securitylock.applockmenubar.applock.photovault.PhotoAlbumActivity;
import com.welsatra.securitylock.applockmenubar.applock.videovault.InnerVideoVaultActivity;
import com.welsatra.securitylock.classes.FolderItem;
import com.welsatra.securitylock.classes.VideoItem;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class FolderAlbumService extends IntentService {
	/**
	 * Reset at the start of each video scan and filled only through getVideoCameraCover.
	 */
	ArrayList<String> VideoPathList;
	public FolderAlbumService(String name) {
		super(name);
	}
	
	public FolderAlbumService() {
		super("FolderAlbumService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// A missing extra makes the comparison below throw; the empty catch swallows it and no
			// message is posted.
			String  action = intent.getStringExtra("action");
			if(action.equalsIgnoreCase("photovault"))
			{
				GetFolderListArray();
			}
			else
				GetVideoFolderListArray();
		} catch (Exception e) {
		}
		
	}
	public void GetFolderListArray() {
		ArrayList<FolderItem> folderArray = new ArrayList<FolderItem>();
		Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {
				MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATA };
		Cursor cur = getContentResolver().query(allImagesuri, projection, null,
				null, null);
		ArrayList<String> seenBucketIds= new ArrayList<String>();
		Log.e("array size", seenBucketIds.size() + "===" + cur.getCount());
		if (cur != null) 
		{
			while (cur.moveToNext()) 
			{
				FolderItem objItem = new FolderItem();
				objItem.bucket_id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				// seenBucketIds holds bucket ids already emitted, so later rows of the same bucket
				// are skipped. The lookup is linear, so the scan is quadratic in the number of
				// buckets.
				if(!seenBucketIds.contains(objItem.bucket_id))
				{
					objItem.foldername = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			        objItem.id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
			        // Path holds the cover image paths for this bucket, as returned by
			        // getCameraCover.
			        objItem.Path = getCameraCover(""+objItem.bucket_id);
		            folderArray.add(objItem);
		            seenBucketIds.add(objItem.bucket_id);
				}	
			}
	        cur.close();
	        
	        // Message what 21 carries the finished ArrayList<FolderItem>. The handler is read from
	        // a static field of PhotoAlbumActivity at send time.
	        Message message = new Message();
            message.what = 21;
            message.obj=folderArray;
            PhotoAlbumActivity.photoAlbum_handler.sendMessage(message);
			
		}
	}
	public ArrayList<String> getCameraCover(String bucketId)
	{
		ArrayList<String> path = new ArrayList<String>();
	      String[] projection = {MediaStore.Images.Thumbnails.DATA,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
	      // The ? placeholder is bound to bucketId, so only rows of that one bucket come back.
	      String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
	      String[] selectionArgs = { bucketId };
	      Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	      // A bucket with no rows returns an empty list.
	      if (cursor.moveToFirst()) 
	      {
	          int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
	          int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
	          do{
	        	  // at most four cover paths per album
	        	  if(path.size()<4)
	        	  {
	        		String data = cursor.getString(columnIndex);
	        		Log.e("data", data+"=="+cursor.getString(bucketNameColumn));
		            path.add(data);  
	        	  }
	        	  else
	        		  break;
	          }while (cursor.moveToNext());
	      }
	      cursor.close();
	      return path;
	}
	public void GetVideoFolderListArray() {
		VideoPathList =	new ArrayList<String>();
		Uri allVideosUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {
				MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DATA };
		Cursor cur = getContentResolver().query(allVideosUri, projection, null,null, null);
		// Bucket ids already handled. Each bucket's videos are gathered once, on the first row
		// seen for that bucket.
		ArrayList<String> seenBucketIds= new ArrayList<String>();
		Log.e("array size", seenBucketIds.size() + "===" + cur.getCount());
		if (cur != null) 
		{
			while (cur.moveToNext()) 
			{
				VideoItem objItem = new VideoItem();
				objItem.bucket_id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
				Log.e("Name=>",""+seenBucketIds.contains(objItem.bucket_id));
				if(!seenBucketIds.contains(objItem.bucket_id))
				{
					objItem.foldername = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
					Log.e("albumname", objItem.foldername);
					 // The returned list is ignored; the call's effect is to append all of the
					 // bucket's video paths to VideoPathList. With bucket A holding 3 videos and
					 // bucket B holding 2, the posted list has 5 paths, A's first.
					 getVideoCameraCover(""+objItem.bucket_id);
					 seenBucketIds.add(objItem.bucket_id);
				}	
			}
	        cur.close();
	        
	        // Unlike the photo path, the posted object is the flat ArrayList<String> of video file
	        // paths, not one item per album.
	        Message message = new Message();
            message.what = 21;
            message.obj=VideoPathList;
            InnerVideoVaultActivity.videoAlbum_handler.sendMessage(message);
		}
		Log.e("array size folder", ""+VideoPathList.size());
	}
	public ArrayList<String> getVideoCameraCover(String bucketId)
	{
	      String[] projection = {MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
	      String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
	      String[] selectionArgs = { bucketId };
	      // Same bucket-filtered query as getCameraCover, but with no cap on how many rows are
	      // taken.
	      Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	      if (cursor.moveToFirst()) 
	      {
	          int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
	          int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
	          do{
	        		String data = cursor.getString(columnIndex);
	        		Log.e("data", data+"=="+cursor.getString(bucketNameColumn));
	        		VideoPathList.add(data);  
	          }while (cursor.moveToNext());
	      }
	      cursor.close();
	      return VideoPathList;
	}
}
