/*
 * Lists the files in the vault folder Utills.SDCARD_PATH on a background worker and posts their
 * absolute paths to a UI handler with message what 58. The "action" extra picks photos
 * ("photovault", any case) for PhotoVaultActivity or videos for VideoVaultActivity. Both scans
 * skip .nomedia and split files by extension, counting mp4, mkv, 3gp, flv and avi as video.
 */
package com.welsatra.securitylock.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.photovault.PhotoVaultActivity;
import com.welsatra.securitylock.applockmenubar.applock.videovault.VideoVaultActivity;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ScanFolderService extends IntentService {

	public ScanFolderService(String name) {
		super(name);
	}
	public ScanFolderService() {
		super("ScanFolderService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try 
		{
			String  action = intent.getStringExtra("action");
			if(action.equalsIgnoreCase("photovault"))
				GetAllPhotos();
			else
				GetAllVideos();
		} 
		catch (Exception e) {
		}
		
	}
	/**
	 * Returns the text after the last dot, e.g. "clip.MP4" gives "MP4"; with no dot, lastIndexOf
	 * gives -1, so the whole name is returned.
	 */
	public static String getFileExt(String fileNameWithExt) {
		  return fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".") + 1,fileNameWithExt.length());
		}
	public void GetAllPhotos() {
		Message message = new Message();
		ArrayList<String> pathList = new ArrayList<String>();
		try 
		{
			File directory = new File(Utills.SDCARD_PATH);
			File[] fileList = directory.listFiles();
			Log.e("*******",fileList.length+"");
			for (File file : fileList)
			{

				if(!file.getName().equalsIgnoreCase(".nomedia"))
				{
					// Photos are every file outside the video extension set, so files of any other
					// type land here too.
					if(!getFileExt(file.getName()).equalsIgnoreCase("mp4")&&!getFileExt(file.getName()).equalsIgnoreCase("mkv")&&!getFileExt(file.getName()).equalsIgnoreCase("3gp")&&!getFileExt(file.getName()).equalsIgnoreCase("flv")
							&&!getFileExt(file.getName()).equalsIgnoreCase("avi"))
					{
					pathList.add(file.getAbsolutePath());
					Log.e(TAG, "" + file.getAbsolutePath());
					}
				}	
			}
			message.what = 58;
			message.obj = pathList;
			PhotoVaultActivity.photovault_handler.sendMessage(message);
		}
		catch (Exception e) {
		}
	}
	public void GetAllVideos() {
		Message message = new Message();
		ArrayList<String> pathList = new ArrayList<String>();
		try 
		{
			
			 File dir = new File(Utills.SDCARD_PATH);
			 // Creates the vault folder when it is absent, so listFiles has a directory to read.
			 if(!dir.exists())
				{
					dir.mkdirs();
				}
			File directory = new File(Utills.SDCARD_PATH);
			File[] fileList = directory.listFiles();
			for (File file : fileList) 
			{
				if(!file.getName().equalsIgnoreCase(".nomedia"))
				{
					String ext = getFileExt(file.getName());
					if(ext.equalsIgnoreCase("mp4")||ext.equalsIgnoreCase("mkv")||ext.equalsIgnoreCase("3gp")||ext.equalsIgnoreCase("flv")||ext.equalsIgnoreCase("avi"))
					pathList.add(file.getAbsolutePath());
					// This log runs for every file except .nomedia, not only matches, because the
					// if above governs just the add.
					Log.e(TAG, "" + file.getAbsolutePath()+"Extension=>"+ext);
				}	
			}
			message.what = 58;
			message.obj = pathList;
			VideoVaultActivity.videovault_handler.sendMessage(message);
		}
		catch (Exception e) {
		}
	}
	
	
	
	private static final String TAG ="==>";
}
