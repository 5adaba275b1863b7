/*
 * Wraps one SQLite database holding four tables: per-app rows with an icon blob and a lock flag,
 * theme rows, named profiles whose data is a JSON list of strings, and Hacks rows of file path,
 * timestamp and package name. Open must run before any other method, because every query and write
 * goes through the shared db field that Open fills from getWritableDatabase, and Close closes that
 * same handle. Reads walk a Cursor row by row and build Item, ThemeItem, UserProfile or Hack
 * objects. Most methods catch every exception and return their starting value (an empty list or
 * map, null, false or 0). The isactive flags of themes and profiles are cleared for all rows and
 * set for one row by separate calls, so making a single entry active takes a clear-all call
 * followed by an activate call.
 */
package com.welsatra.securitylock.Utility;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welsatra.securitylock.Intruderselfy.Hack;
import com.welsatra.securitylock.classes.Item;
import com.welsatra.securitylock.classes.ThemeItem;
import com.welsatra.securitylock.classes.UserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Database extends SQLiteOpenHelper {

	/**
	 * Null until Open runs; a call made before Open throws a NullPointerException, which the
	 * methods wrapped in try blocks swallow, returning their default.
	 */
	public SQLiteDatabase db;
	private static final String DATABASE_NAME = "totalsecurity.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
	 * version as oldVersion and this value as newVersion.
	 */
	private static final int DATABASE_VERSION = 2;
	public static String TABLE_NAME = "security";
	public static String TABLE_NAME_THEME = "theme";
	public static String TABLE_NAME_PROFILE = "userprofile";

	private static final String TABLE_NAME_Hack = "Hacks";
	/**
	 * These column names are the keys insertHackRow writes and getHacks reads, so they must match
	 * the columns declared in CREATE_HACK_TABLE.
	 */
	private static final String FILENAME = "filename";
	private static final String TIMESTAMP = "timestamp";
	private static final String PACKAGENAME = "packageName";
	private static final String FILEPATH = "filepath";

	/**
	 * theme_pkgname is UNIQUE, so inserting a second theme with the same package name fails and
	 * tbltheme_InsertData gets -1 from insert.
	 */
	public static String CREATE_TABLE_THEME = "CREATE TABLE `theme` (\n"
			+ "\t`theme_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n"
			+ "\t`theme_name`\tTEXT NOT NULL,\n"
			+ "\t`theme_pkgname`\tTEXT NOT NULL UNIQUE,\n"
			+ "\t`theme_bg`\tTEXT NOT NULL,\n"
			+ "\t`theme_pattern_unselectimg`\tTEXT NOT NULL,\n"
			+ "\t`theme_pattern_selectimg`\tTEXT NOT NULL,\n"
			+ "\t`theme_screenshot`\tTEXT NOT NULL,\n"
			+ "\t`theme_default_color`\tTEXT NOT NULL,\n"
			+ "\t`theme_fillup_color`\tTEXT NOT NULL,\n"
			+ "\t`isactive`\tINTEGER\n" + ");";

	/**
	 * profile_name is UNIQUE and is the key every profile lookup, update and delete matches on.
	 */
	public static String CREATE_TABLE_USERPROFILE = "CREATE TABLE `userprofile` (\n"
			+ "\t`pfofile_id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n"
			+ "\t`profile_name`\tTEXT NOT NULL UNIQUE,\n"
			+ "\t`profile_data`\tTEXT NOT NULL,\n"
			+ "\t`isactive`\tINTEGER NOT NULL\n" + ");";

	/**
	 * IF NOT EXISTS lets both onCreate and onUpgrade run this statement without failing when the
	 * table is already there.
	 */
	public static String CREATE_HACK_TABLE = "CREATE TABLE  " + "IF NOT EXISTS "
			+ TABLE_NAME_Hack + " ( " +
			"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"filepath TEXT, " +
			"timestamp TEXT, " +
			"packageName TEXT )";

	/**
	 * package_name is UNIQUE; GetUserApp selects type 0 and GetSystemApp selects type 1; is_lock 1
	 * marks the rows GetAppList and GetTotalLockApp return. size has INTEGER affinity, so a
	 * numeric string such as "120" is stored as 120 and getString reads it back as "120".
	 */
	public static String CREATE_TABLE = "CREATE TABLE `security` (\n" +
			"\t`id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
			"\t`appname`\tTEXT NOT NULL,\n" +
			"\t`package_name`\tTEXT NOT NULL UNIQUE,\n" +
			"\t`icon`\tBLOB NOT NULL,\n" +
			"\t`type`\tINTEGER NOT NULL,\n" +
			"\t`size`\tINTEGER NOT NULL,\n" +
			"\t`is_lock`\tINTEGER NOT NULL\n" +
			");";

	public Database(Context context) {

		// The helper creates or upgrades the file lazily, on the first getWritableDatabase call
		// rather than here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the file does not exist yet, so a fresh install gets all four tables
		// directly at version 2.
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_TABLE_THEME);
		db.execSQL(CREATE_TABLE_USERPROFILE);
		db.execSQL(CREATE_HACK_TABLE);
	}

	public SQLiteDatabase Open() {

		// May trigger onCreate or onUpgrade; while the handle is open SQLiteOpenHelper returns the
		// same cached instance, so repeated Open calls share one connection.
		db = this.getWritableDatabase();
		return db;
	}

	public void Close() {

		// The field still points at the closed handle afterwards, so Open has to run again before
		// further queries.
		db.close();
	}

	// ======================= security table method ===================
	public void InsertData(String appname, String package_name, byte[] icon,
			int type, String size, int islock) {

		ContentValues con = new ContentValues();
		con.put("appname", appname);
		con.put("package_name", package_name);
		con.put("icon", icon);
		con.put("type", type);
		con.put("size", size);
		con.put("is_lock", 0);

		// SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict, so adding
		// a package_name that already exists leaves the old row unchanged; IsPackageExistOrNot can
		// be checked first.
		db.insert(TABLE_NAME, null, con);
	}

	public boolean IsPackageExistOrNot(String package_name) {

		boolean IsExist = false;

		try {

			String update_querry = "SELECT * FROM " + TABLE_NAME
					+ " where package_name=?";

			// The package name is bound as a parameter; because package_name is UNIQUE the count
			// is 0 or 1, and any failure leaves the result false.
			Cursor cur = db.rawQuery(update_querry, new String[] { package_name });

			System.out.println("===>" + update_querry + "==Counter==>"
					+ cur.getCount());

			if (cur.getCount() != 0) {
				IsExist = true;
			}
			cur.close();

		} catch (Exception e) {
		}
		return IsExist;
	}

	public void DeletePackageName(String pkg_name) {

		try {

			String update_querry = "DELETE FROM `"
					+ TABLE_NAME
					+ "` WHERE package_name =?";

			// Removes at most one row, as package_name is UNIQUE; a name with no row deletes
			// nothing and raises no error.
			db.execSQL(update_querry, new Object[] { pkg_name });
			Log.e("==>", "" + update_querry);

			GetApplist();

		} catch (Exception e) {
		}
	}

	public void UpdateRecord(String pkg_name, int mode) {
		try {
			// mode is written as a quoted string, e.g. mode 1 gives SET `is_lock`='1'; INTEGER
			// affinity stores that as 1, so the is_lock='1' filters in GetAppList and
			// GetTotalLockApp match it.
			String update_querry = "UPDATE `" + TABLE_NAME + "` SET `is_lock`='" + mode
					+ "' WHERE package_name =?";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry, new Object[] { pkg_name });
		} catch (Exception e) {
		}
	}

	public void UnLockAllRecord() {
		try {
			// No WHERE clause, so every app row is set to 0 and GetTotalLockApp returns 0
			// afterwards.
			String update_querry = "UPDATE `" + TABLE_NAME + "` SET `is_lock`='" + 0
					+ "'";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry);
		} catch (Exception e) {
		}
	}

	public ArrayList<Item> GetApplist() {

		ArrayList<Item> List = new ArrayList<Item>();

		try {

			// No ORDER BY, so rows come back in whatever order SQLite scans the table.
			String update_querry = "SELECT  * FROM  " + TABLE_NAME;
			Cursor cursor = db.rawQuery(update_querry, null);

			// The count check keeps moveToFirst and the do-while from running on an empty table,
			// which returns an empty list.
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String appname = cursor.getString(cursor
							.getColumnIndex("appname"));

					String size = cursor.getString(cursor
							.getColumnIndex("size"));

					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));

					int type = cursor.getInt(cursor.getColumnIndex("type"));

					int is_lock = cursor.getInt(cursor
							.getColumnIndex("is_lock"));

					byte[] icon = cursor.getBlob(cursor
							.getColumnIndex("icon"));

					// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so
					// such a row gets an Item with a null bitmap instead of being skipped.
					Bitmap bmpIcon = BitmapFactory.decodeByteArray(icon, 0,
							icon.length);

					Item itm = new Item(bmpIcon, appname, package_name, type,
							size, 1, is_lock);

					// An exception partway through returns the items added before it.
					List.add(itm);

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return List;
	}

	public Item GetApplistforEditProfile(String pkg_name) {

		Item itm = null;
		try {

			String update_querry = "SELECT  * FROM  " + TABLE_NAME
					+ " WHERE package_name =?";
			Cursor cursor = db.rawQuery(update_querry, new String[] { pkg_name });

			// package_name is UNIQUE, so the loop body runs at most once; with no matching row the
			// method returns null.
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String appname = cursor.getString(cursor
							.getColumnIndex("appname"));

					String size = cursor.getString(cursor
							.getColumnIndex("size"));

					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));

					int type = cursor.getInt(cursor.getColumnIndex("type"));

					int is_lock = cursor.getInt(cursor
							.getColumnIndex("is_lock"));

					byte[] icon = cursor.getBlob(cursor
							.getColumnIndex("icon"));

					Bitmap bmpIcon = BitmapFactory.decodeByteArray(icon, 0,
							icon.length);

					itm = new Item(bmpIcon, appname,
							package_name, type, size, 1, is_lock);

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return itm;
	}

	public ArrayList<Item> GetSystemApp() {

		ArrayList<Item> List = new ArrayList<Item>();

		try {

			String update_querry = "SELECT  * FROM  " + TABLE_NAME
					+ " where type='" + 1 + "' order by appname asc";
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String appname = cursor.getString(cursor
							.getColumnIndex("appname"));

					String size = cursor.getString(cursor
							.getColumnIndex("size"));

					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));

					int type = cursor.getInt(cursor.getColumnIndex("type"));

					int is_lock = cursor.getInt(cursor
							.getColumnIndex("is_lock"));

					byte[] icon = cursor.getBlob(cursor
							.getColumnIndex("icon"));

					Bitmap bmpIcon = BitmapFactory.decodeByteArray(icon, 0,
							icon.length);

					Item itm = new Item(bmpIcon, appname, package_name, type,
							size, 1, is_lock);

					List.add(itm);

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return List;
	}

	public ArrayList<Item> GetUserApp() {

		ArrayList<Item> List = new ArrayList<Item>();

		try {

			String update_querry = "SELECT  * FROM  "
					+ TABLE_NAME
					+ " where type=" + 0 + " order by appname asc";
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String appname = cursor.getString(cursor
							.getColumnIndex("appname"));

					String size = cursor.getString(cursor
							.getColumnIndex("size"));

					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));

					int type = cursor.getInt(cursor.getColumnIndex("type"));

					int is_lock = cursor.getInt(cursor
							.getColumnIndex("is_lock"));

					byte[] icon = cursor.getBlob(cursor
							.getColumnIndex("icon"));

					Bitmap bmpIcon = BitmapFactory.decodeByteArray(icon, 0,
							icon.length);

					Item itm = new Item(bmpIcon, appname, package_name, type,
							size, 1, is_lock);

					List.add(itm);

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return List;
	}

	public HashMap<String, Item> GetAppList() {

		// Keys are package names, so a caller can test one app's locked state with a single map
		// lookup.
		HashMap<String, Item> List = new HashMap<String, Item>();

		try {

			String update_querry = "SELECT  * FROM  "
					+ TABLE_NAME
					+ " where is_lock='"
					+ 1
					+ "'";
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String appname = cursor.getString(cursor
							.getColumnIndex("appname"));

					String size = cursor.getString(cursor
							.getColumnIndex("size"));

					String package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));

					int type = cursor.getInt(cursor.getColumnIndex("type"));

					int is_lock = cursor.getInt(cursor
							.getColumnIndex("is_lock"));

					byte[] icon = cursor.getBlob(cursor
							.getColumnIndex("icon"));

					Bitmap bmpIcon = BitmapFactory.decodeByteArray(icon, 0,
							icon.length);

					Item itm = new Item(bmpIcon, appname, package_name, type,
							size, 1, is_lock);

					// package_name is UNIQUE, so no entry overwrites another.
					List.put(package_name, itm);
					

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return List;
	}

	public int GetTotalLockApp() {
		int appcount = 0;
		try {
			String update_querry = "SELECT  * FROM  "
					+ TABLE_NAME 
					+ " where is_lock='"
					+ 1
					+ "'";
			// Only the row count is used; an empty result or any error returns 0.
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {
				appcount = cursor.getCount();
			}
			cursor.close();
		} catch (Exception e) {
		}
		return appcount;

	}

	// =============================Theme database method=================
	public void tbltheme_InsertData(String theme_name, String theme_pkgname,
									String theme_bg, String theme_pattern_unselectimg,
									String theme_pattern_selectimg, String theme_screenshot,
									String theme_default_color, String theme_fillup_color, int isactive) {

		try {

			ContentValues con = new ContentValues();

			con.put("theme_name", theme_name);
			con.put("theme_pkgname", theme_pkgname);
			con.put("theme_bg", theme_bg);
			con.put("theme_pattern_unselectimg", theme_pattern_unselectimg);
			con.put("theme_pattern_selectimg", theme_pattern_selectimg);
			con.put("theme_screenshot", theme_screenshot);
			con.put("theme_default_color", theme_default_color);
			con.put("theme_fillup_color", theme_fillup_color);
			con.put("isactive", isactive);

			Log.e("==>>>", con.toString());

			long I = db.insert(TABLE_NAME_THEME, null, con);

			Log.d("Values of I = ",
					"******************* " + I + " ***************");

		} catch (Exception e) {
		}
	}

	public ThemeItem tbltheme_GetThemeDetails(int locktype) {

		ThemeItem itm = null;
		try {

			// No ORDER BY, so if several rows are active the one the cursor returns last is kept.
			String update_querry = "SELECT  * FROM  " + TABLE_NAME_THEME
					+ " where isactive='1'";

			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String theme_name = cursor.getString(cursor
							.getColumnIndex("theme_name"));

					String theme_pkgname = cursor.getString(cursor
							.getColumnIndex("theme_pkgname"));

					String theme_bg = null;
					String theme_pattern_unselectimg = null;
					String theme_pattern_selectimg = null;
					String theme_default_color = null;
					String theme_fillup_color = null;

					// locktype decides which columns are read: PINLOCK reads the background and
					// both colours, PATTERNLOCK the background and both pattern images,
					// BACKGROUNDBG only the background; any other value leaves all of them null.
					if (locktype == Utills.PINLOCK) {

						theme_bg = cursor.getString(cursor
								.getColumnIndex("theme_bg"));

						theme_default_color = cursor.getString(cursor
								.getColumnIndex("theme_default_color"));

						theme_fillup_color = cursor.getString(cursor
								.getColumnIndex("theme_fillup_color"));

					} else if (locktype == Utills.PATTERNLOCK) {

						theme_bg = cursor.getString(cursor
								.getColumnIndex("theme_bg"));

						theme_pattern_unselectimg = cursor.getString(cursor
								.getColumnIndex("theme_pattern_unselectimg"));

						theme_pattern_selectimg = cursor.getString(cursor
								.getColumnIndex("theme_pattern_selectimg"));

					} else if (locktype == Utills.BACKGROUNDBG) {
						theme_bg = cursor.getString(cursor
								.getColumnIndex("theme_bg"));
					}

					// Rebuilt on each row, so the last active row wins; the screenshot field is
					// always passed as null, and with no active row or on error the method returns
					// null.
					itm = new ThemeItem(theme_name, theme_pkgname, theme_bg,
							theme_pattern_selectimg,
							theme_pattern_unselectimg, null,
							theme_default_color, theme_fillup_color);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {

			// Unlike the other methods, a failure here is logged before the null or partly filled
			// result is returned.
			Log.e("====Table Error-->", "" + e.getMessage());
		}
		return itm;
	}

	public ArrayList<String> GetAllInstalledThemeDesigns() {

		ArrayList<String> List = new ArrayList<String>();
		try {

			// Returns every theme's screenshot value, active or not, in table order.
			String update_querry = "SELECT  theme_screenshot FROM  "
					+ TABLE_NAME_THEME;

			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					String theme_screenshot = cursor.getString(cursor
							.getColumnIndex("theme_screenshot"));

					List.add(theme_screenshot);
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {

		}
		return List;
	}

	public String GetCurrentThemePath() {

		// Returned unchanged when no theme row is active or the query fails.
		String theme_screenshot = "defaulttheme.example";

		try {

			String update_querry = "SELECT  theme_screenshot FROM  "
					+ TABLE_NAME_THEME + " where isactive='1'";
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					// Overwritten per row, so with several active themes the last one from the
					// cursor wins.
					theme_screenshot = cursor.getString(cursor
							.getColumnIndex("theme_screenshot"));
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {

		}
		return theme_screenshot;
	}

	public ArrayList<String> GetAllInstalledThemePackageList() {

		ArrayList<String> List = new ArrayList<String>();
		try {

			String update_querry = "SELECT  theme_pkgname FROM  "
					+ TABLE_NAME_THEME;
			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {
					String theme_pkgname = cursor.getString(cursor
							.getColumnIndex("theme_pkgname"));

					List.add(theme_pkgname);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {

		}
		return List;
	}

	public void tbltheme_DeletePackageName(String pkg_name) {

		try {

			String update_querry = "DELETE FROM `"
					+ TABLE_NAME_THEME
					+ "` WHERE theme_pkgname =?";

			// theme_pkgname is UNIQUE, so at most one theme row is removed.
			db.execSQL(update_querry, new Object[] { pkg_name });
			Log.e("==>", "" + update_querry);

		} catch (Exception e) {
		}
	}

	public void tbltheme_DeActiveAllTheme() {

		try {

			// Clears isactive on every theme row; call before an activate method so exactly one
			// theme ends up active.
			String update_querry = "UPDATE `" + TABLE_NAME_THEME
					+ "` SET `isactive`='" + 0 + "'";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry);
		} catch (Exception e) {
		}
	}

	public void tbltheme_ActiveThemeByPath(String theme_path) {

		try {

			String update_querry = "UPDATE `" + TABLE_NAME_THEME
					+ "` SET `isactive`='" + 1 + "'" + " where "
					+ "theme_screenshot" + "=?";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry, new Object[] { theme_path });
		} catch (Exception e) {

		}
	}

	public void tbltheme_ActiveThemeByPackageName(String theme_pkgname) {

		try {

			String update_querry = "UPDATE `" + TABLE_NAME_THEME
					+ "` SET `isactive`='" + 1 + "'" + " where "
					+ "theme_pkgname" + "=?";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry, new Object[] { theme_pkgname });
		} catch (Exception e) {
		}
	}

	public boolean tbltheme_IsPackageExist(String pkg_name) {

		Boolean isexist = false;
		try {

			String update_querry = "SELECT * FROM `" + TABLE_NAME_THEME
					+ "` WHERE theme_pkgname =?";

			Cursor cur = db.rawQuery(update_querry, new String[] { pkg_name });

			if (cur.getCount() > 0) {
				isexist = true;
			}
			cur.close();
		} catch (Exception e) {

		}
		return isexist;
	}

	// ==========================profile database method======================
	public void Tbluserprofile_InsertData(String profile_name,
			String profile_data, int isactive) {

		ContentValues con = new ContentValues();
		con.put("profile_name", profile_name);
		con.put("profile_data", profile_data);
		con.put("isactive", isactive);

		// Returns -1 instead of throwing when profile_name already exists, so a duplicate name is
		// not added.
		db.insert(TABLE_NAME_PROFILE, null, con);
	}

	public ArrayList<UserProfile> Tbluserprofile_GetAllProfileList() {

		ArrayList<UserProfile> List = new ArrayList<UserProfile>();
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the ArrayList<String> type argument that erasure
		// would otherwise drop, so Gson builds a list of strings.
		Type listType = new TypeToken<ArrayList<String>>() {
		}.getType();

		try {

			String update_querry = "SELECT  * FROM  " + TABLE_NAME_PROFILE
					+ " order by profile_name ASC";

			Cursor cursor = db.rawQuery(update_querry, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				do {

					String profile_name = cursor.getString(cursor
							.getColumnIndex("profile_name"));

					String profile_data = cursor.getString(cursor
							.getColumnIndex("profile_data"));
					int isActive = cursor.getInt(cursor
							.getColumnIndex("isactive"));

					// profile_data is parsed as a JSON array, e.g.
					// ["com.example.one","com.example.two"] becomes a two-element list; text that
					// is not valid JSON throws and the list keeps only the profiles read before
					// it.
					ArrayList<String> selectedapplist = gson.fromJson(
							profile_data, listType);

					UserProfile itm = new UserProfile(profile_name,
							selectedapplist, isActive);

					List.add(itm);

				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
		}
		return List;
	}

	public String Tbluserprofile_ProFiledData(String profile_name) {
		String profiledata = null;
		try {
			String update_querry = "SELECT  profile_data FROM  "
					+ TABLE_NAME_PROFILE + " WHERE profile_name=?";

			// Returns the stored JSON text unparsed, or null when no profile has that name.
			Cursor cursor = db.rawQuery(update_querry, new String[] { profile_name });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				profiledata = cursor.getString(cursor
						.getColumnIndex("profile_data"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		return profiledata;
	}

	public void Tbluserprofile_ActiveProfile(String profile_name) {

		try {

			String update_querry = "UPDATE `" + TABLE_NAME_PROFILE
					+ "` SET `isactive`='" + 1 + "'" + " where "
					+ "profile_name" + "=?";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry, new Object[] { profile_name });
		} catch (Exception e) {
		}
	}

	public void TblUserprofile_DeleteProfile(String profile_name) {

		try {

			String update_querry = "DELETE FROM `"
					+ TABLE_NAME_PROFILE
					+ "` WHERE profile_name =?";

			db.execSQL(update_querry, new Object[] { profile_name });
			Log.e("==>", "" + update_querry);

		} catch (Exception e) {
		}
	}

	public void TblUserprofile_DeActiveProfile() {

		try {

			String update_querry = "UPDATE `" + TABLE_NAME_PROFILE
					+ "` SET `isactive`='" + 0 + "'";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry);
		} catch (Exception e) {
		}
	}

	public void TblUserprofile_UpdeProfileData(String profile_name,
			String selected_data_json) {

		try {

			String update_querry = "UPDATE `" + TABLE_NAME_PROFILE
					+ "` SET `profile_data`=?"
					+ " WHERE profile_name =?";

			System.out.println("====>>>" + update_querry);

			db.execSQL(update_querry, new Object[] { selected_data_json, profile_name });
		} catch (Exception e) {
		}
	}

	public boolean TblUserprofile_IsProfileExist(String profile_name) {

		Boolean isexist = false;
		try {

			String update_querry = "SELECT * FROM `" + TABLE_NAME_PROFILE
					+ "` WHERE profile_name =?";

			Cursor cur = db.rawQuery(update_querry, new String[] { profile_name });

			if (cur.getCount() > 0) {
				isexist = true;
			}
			cur.close();
		} catch (Exception e) {

		}
		return isexist;
	}

	/**
	 * No try block; insert itself returns -1 on failure rather than throwing.
	 */
	public void insertHackRow(String filepath, String timestamp, String packagename) {
		ContentValues values = new ContentValues();
		values.put(FILEPATH, filepath);
		values.put(TIMESTAMP, timestamp);
		values.put(PACKAGENAME, packagename);

		// Inserting a new row
		db.insert(TABLE_NAME_Hack, null, values);
	}

	public List<Hack> getHacks() {
		List<Hack> hackList = new ArrayList<>();

		// Select all rows from the Hack table
		String selectQuery = "SELECT * FROM " + TABLE_NAME_Hack;
		// No try block and no ORDER BY, so exceptions reach the caller and rows come back in table
		// order.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Iterate through the cursor and add Hack objects to the list
		if (cursor.moveToFirst()) {
			do {
				@SuppressLint("Range") String filePath = cursor.getString(cursor.getColumnIndex(FILEPATH));
				@SuppressLint("Range") String timestamp = cursor.getString(cursor.getColumnIndex(TIMESTAMP));
				@SuppressLint("Range") String packageName = cursor.getString(cursor.getColumnIndex(PACKAGENAME));
				Hack hack = new Hack(filePath, timestamp, packageName);
				hackList.add(hack);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return hackList;
	}
	public void deleteHack() {
		// A null where clause deletes every row in the Hacks table.
		db.delete(TABLE_NAME_Hack,null,null);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only one branch runs. Moving from version 1 creates the theme, profile and Hacks tables.
		// The current version is 2, so old versions 2 to 9 never reach this method.
		if (oldVersion == 1) {
			db.execSQL(CREATE_TABLE_THEME);
			db.execSQL(CREATE_TABLE_USERPROFILE);
			db.execSQL(CREATE_HACK_TABLE);
		} else if (oldVersion <= 7) {
			db.execSQL(CREATE_TABLE_USERPROFILE);
		} else if (oldVersion <= 9) {
			db.execSQL(CREATE_HACK_TABLE);
		}

	}
}
