/*
 * Keeps the app's database of installed apps and theme packages in step with system package and
 * boot broadcasts, and with a custom theme-apply action. A theme-apply intent either reactivates a
 * stored theme or imports it, then starts TimerService with "START". An added package has its
 * label, APK size and PNG icon recorded, may raise an install alert, and is imported as a theme
 * when its name has the theme prefix. A full removal deletes its app row, its theme row and its
 * stored theme directory, and boot restarts TimerService.
 */
package com.welsatra.securitylock.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welsatra.securitylock.CustomViews.AppAlertDialogue;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.applockmenubar.applock.theme.StorageManager;
import com.welsatra.securitylock.bg_service.TimerService;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AppInstallNotifier extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String performaction = intent.getAction();

			if (performaction.equalsIgnoreCase("android.intent.action.THEME.APPLY"))
			{
				String themepackagename = intent.getStringExtra("themepackagename");
				String themeappname = intent.getStringExtra("themeappname");

				// If either extra is missing, the broadcast does nothing, not even the service
				// start.
				if (themepackagename != null && themeappname != null)
				{
					Database db = new Database(context);
					db.Open();
					// A stored package is re-activated in the theme table. An unknown one is
					// imported with isbuiltin 1, which adds a row only when the package name has
					// the theme prefix.
					if (db.tbltheme_IsPackageExist(themepackagename))
					{
						db.tbltheme_DeActiveAllTheme();
						db.tbltheme_ActiveThemeByPackageName(themepackagename);
					}
					else
					{
						InsertNewThemeIntoDatabase(context, themeappname, themepackagename, 1);
					}
					// Runs after both branches, so the service is started even when an unknown,
					// non-theme package added no row.
					context.startService(new Intent(context, TimerService.class).putExtra("performaction", "START"));
				}
			}
			else
			{
				// Broadcasts such as BOOT_COMPLETED carry no data URI
				String uriStr = intent.getData() != null ? intent.getData().getEncodedSchemeSpecificPart() : "";

				// For a "package:" URI the encoded scheme-specific part is the package name, so
				// this app's own install and removal events are skipped. The empty string used for
				// boot never matches, so boot always gets through.
				if (!uriStr.equalsIgnoreCase(context.getPackageName()))
				{
					if (performaction.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED"))
					{
						InstallApp(context, uriStr);
					}
					// An update removes the package with EXTRA_REPLACING set; its row and lock stay.
					else if (performaction.equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED") && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
					{
						RemoveApp(context, uriStr);
					}
					else if (performaction.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
					{
						context.startService(new Intent(context, TimerService.class).putExtra("performaction", "START"));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including the NullPointerException from an intent with no action, is
			// logged and ends the broadcast.
			Log.e("====Error ==>", "" + e.getMessage());
		}
	}

	/**
	 * If the package can no longer be found, NameNotFoundException is thrown before anything is
	 * written, so no row, alert or theme import happens.
	 */
	public void InstallApp(Context context, String packagename)
	{
		try
		{
			Database db = new Database(context);
			db.Open();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packagename, 0);

			Drawable icon = context.getPackageManager().getApplicationIcon(appInfo);
			String appname = context.getPackageManager().getApplicationLabel(appInfo).toString();
			// publicSourceDir is the APK path. File.length() gives its size in bytes, or 0 if the
			// file cannot be read.
			File apkFile = new File(appInfo.publicSourceDir);

			// GET APPLICATION SIZE
			long size = apkFile.length();
			String readableSize = Utills.getReadableSize(size);

			// GET APP ICON IN BYTE ARRAY
			Bitmap bitmap = Utills.convertDrawableToBitmap(icon);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			byte[] imagedata = outputStream.toByteArray();

			db.InsertData(appname, packagename, imagedata, 0, readableSize, 0);

			// The alert is shown before the theme import, so it appears even if that import later
			// fails.
			OpenAppNotiFierDialogue(context, appname, packagename);

			InsertNewThemeIntoDatabase(context, appname, packagename, 0);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the app row, then the theme row, then the theme files. An exception at any step
	 * skips the steps after it without logging.
	 */
	public void RemoveApp(Context ctx, String removedPackageName)
	{
		try
		{
			Database db = new Database(ctx);
			db.Open();
			db.DeletePackageName(removedPackageName);
			db.tbltheme_DeletePackageName(removedPackageName);
			new StorageManager(ctx).DeletePackageDirectory(removedPackageName);

		}
		catch (Exception e)
		{
		}
	}

	public void OpenAppNotiFierDialogue(Context ctx, String appname, String packagename)
	{
		// The install alert appears only while the preference stored under APP_INSTALL_ALERT is
		// true.
		boolean isAlertOpen = LoginPreferenceManager.GetbooleanAppNotify(ctx, Utills.APP_INSTALL_ALERT);
		if (isAlertOpen)
		{
			AppAlertDialogue appAlertDialog = new AppAlertDialogue(ctx, appname, packagename);
			appAlertDialog.Show();
		}
	}

	/**
	 * Acts only on package names with the fixed prefix. It copies four drawables from that package
	 * into internal storage, reads two colours as hex strings, and writes one theme row. Any
	 * exception drops the whole import without a row.
	 */
	public void InsertNewThemeIntoDatabase(Context ctx, String appname, String packagename, int isbuiltin)
	{
		try
		{
			boolean isthemeapp = packagename.startsWith("com.yarapps");

			if (isthemeapp)
			{
				Database db = new Database(ctx);
				db.Open();

				// GET ALL IMAGE DRAWABLE
				Bitmap Backgroundimg = getDrawable(ctx, packagename, "img_background");
				Bitmap Patternimg = getDrawable(ctx, packagename, "img_pattern_unpress");
				Bitmap PatternSelectimg = getDrawable(ctx, packagename, "img_pattern_press");
				Bitmap Screenshotimg = getDrawable(ctx, packagename, "img_theme_screenshot");

				StorageManager sm = new StorageManager(ctx);

				String bacgroundimagepath = sm.saveToInternalStorage(Backgroundimg, packagename, Utills.BACKGROUNDIMAGE);
				String patternimagepath = sm.saveToInternalStorage(Patternimg, packagename, Utills.PATTERN_UNSELECT);
				String patternselectimagepath = sm.saveToInternalStorage(PatternSelectimg, packagename, Utills.PATTERN_SELECT);
				String screenshotimagepath = sm.saveToInternalStorage(Screenshotimg, packagename, Utills.Theme_Screenshot);

				// GET COLOR
				String default_color = GetColor(ctx, packagename, "default_color");
				String fillup_color = GetColor(ctx, packagename, "fillup_color");

				db.tbltheme_InsertData(appname, packagename, bacgroundimagepath, patternimagepath, patternselectimagepath, screenshotimagepath,
						default_color, fillup_color, isbuiltin);
				Log.i("Complete", "Theme Apply Successfully");

			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Looks up resName as a drawable in the other package. getIdentifier returns 0 for a missing
	 * name, and getDrawable(0) then throws Resources.NotFoundException. That exception is not
	 * caught here, so it reaches InsertNewThemeIntoDatabase, which abandons the theme. Null is
	 * returned only when the package itself is missing.
	 */
	public Bitmap getDrawable(Context ctx, String pkg, String resName)
	{
		Bitmap img = null;
		try
		{
			Resources res = ctx.getPackageManager().getResourcesForApplication(pkg);
			int resId = res.getIdentifier(resName, "drawable", pkg);
			Log.d("tag", "resID = " + resId);
			Drawable Background = res.getDrawable(resId);
			img = Utills.convertDrawableToBitmap(Background);

			Log.d("tag", "resID = " + resId);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return img;
	}

	public String GetColor(Context ctx, String pkg, String resName)
	{
		String colorStr = null;
		try
		{
			Resources res = ctx.getPackageManager().getResourcesForApplication(pkg);
			int resId = res.getIdentifier(resName, "color", pkg);
			int color = res.getColor(resId);
			// The colour is an ARGB int, and toHexString drops leading zeros. For example,
			// 0xFFFF0000 becomes "#ffff0000", but the fully transparent 0x00FF0000 becomes
			// "#ff0000".
			colorStr = "#" + Integer.toHexString(color);

		}
		catch (Exception e)
		{
		}
		// Null when the package or the colour resource cannot be read.
		return colorStr;
	}
}
