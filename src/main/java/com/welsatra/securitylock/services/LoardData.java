/*
 * Reads every user profile from the database on a background worker and posts the list to
 * ProfileActivity's static handler as message what 1. The database is opened and closed around
 * that single read, and any exception skips the post silently.
 */
package com.welsatra.securitylock.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.applockmenubar.applock.userprofile.ProfileActivity;
import com.welsatra.securitylock.classes.UserProfile;

import java.util.ArrayList;

public class LoardData extends IntentService {
	Database database;
	ArrayList<UserProfile> datarray = new ArrayList<UserProfile>();
	public LoardData(String name) {
		super(name);
	}
	public LoardData() {
		super("LoardData");
	}
	
	@Override
	protected void onHandleIntent(Intent arg0) {
		try {
			database = new Database(getApplicationContext());
			database.Open();
			datarray = database.Tbluserprofile_GetAllProfileList();
			database.Close();
			Log.e("==Dta=>>", datarray.toString()+"");
			Message msg = new Message();
			msg.what = 1;
			msg.obj =datarray;
			ProfileActivity.ProfileHandler.sendMessage(msg);
		} catch (Exception e) {
		}
		
	}
}
