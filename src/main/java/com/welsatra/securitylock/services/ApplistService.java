/*
 * Builds the app-lock app table on a background worker. For each installed package that has a
 * launcher entry, except this app, it stores the label, package name, PNG icon bytes, a system
 * flag and a readable APK size, then records a default Guest profile. onCreate loads a list of
 * privacy-app labels from resources. Each stored app whose label is in that list adds its package
 * name to Result, and Result's text form becomes the Guest profile data. onHandleIntent opens the
 * database, runs the scan and then closes it, so the scan works against an open database.
 */
package com.welsatra.securitylock.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ApplistService extends IntentService {

	final private static String TAG = "==>";
	/**
	 * Display labels, not package names, read from the PrivacyApp string array; contains() matches
	 * them exactly and case-sensitively.
	 */
	ArrayList<String> PrivacyApps;

	/**
	 * Package names gathered during the scan. It is created once in onCreate, so a second intent
	 * handled by the same instance appends to the earlier entries.
	 */
	ArrayList<String> Result;
	Database databse;
	public ApplistService(String name) {
		super(name);
	}

	public ApplistService() {
		super(ApplistService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String[] datapackage = getResources().getStringArray(R.array.PrivacyApp);
		PrivacyApps = new ArrayList<String>(Arrays.asList(datapackage));
		Result = new ArrayList<String>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			databse = new Database(getApplicationContext());
			databse.Open();
		} catch (Exception e) {
		}
		SaveInstalledAppListIntoDatabase();
		databse.Close();
	}

	
	
	public void SaveInstalledAppListIntoDatabase()
	{
		PackageManager packageManager =  getPackageManager();
		 List<ApplicationInfo> applist = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		 Iterator<ApplicationInfo> applist_iterator = applist.iterator();
 		 String packageName = "";
		 while (applist_iterator.hasNext()) 
			{
					ApplicationInfo applicationInfo = applist_iterator.next();
					// Only packages with a launch intent are listed, which leaves out packages
					// that have no launcher entry.
					if (null != packageManager.getLaunchIntentForPackage(applicationInfo.packageName)) 
					{
						String appName = packageManager.getApplicationLabel(applicationInfo).toString();
						packageName = applicationInfo.packageName;
						// This app's own package is excluded, so it never appears in its own list.
						if (!packageName.equalsIgnoreCase(getPackageName())) 
						{
		                	File file = new File(applicationInfo.publicSourceDir);
				            // Size is the byte length of the public APK file, formatted by Utills.
				            String Size = Utills.getReadableSize(file.length());
				            Drawable draw = applicationInfo.loadIcon(packageManager);
				            // FLAG_SYSTEM is bit 0, so the mask is 1 for system apps; the fourth
				            // InsertData argument records that as 1 or 0.
				            if( (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 )
				    		{
				            	
				            	Bitmap bmp = Utills.convertDrawableToBitmap(draw);
				                ByteArrayOutputStream bos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				                byte[] bb = bos.toByteArray();
				    			databse.InsertData(appName,packageName,bb,1,Size,0);
				    		}
				            else
				            {
				            	Bitmap bmp = Utills.convertDrawableToBitmap(draw);
				                ByteArrayOutputStream bos = new ByteArrayOutputStream();
								bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
								byte[] bb = bos.toByteArray();
				    			databse.InsertData(appName,packageName,bb,0,Size,0);
				            }        
							AddPrivacyAppForDefaultProfile(appName,packageName);
						}
				    }
			}
		 // Marks the app table as filled in preferences, then saves Guest with Result's list text,
		 // e.g. "[com.a, com.b]".
		 LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.IS_DATABASE_NULL , true);
		 databse.Tbluserprofile_InsertData("Guest", Result.toString(), 0);
	}
	public void AddPrivacyAppForDefaultProfile(String appName,String packagename)
	{
		// With an empty label list nothing is ever added, and Guest gets "[]".
		if(PrivacyApps.size()>0)
		{
			if(PrivacyApps.contains(appName))
			Result.add(packagename);
		}
	}
}
