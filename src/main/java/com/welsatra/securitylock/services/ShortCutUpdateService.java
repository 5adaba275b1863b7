/*
 * Switches the active lock profile when started with a "ProfileName" extra. It unlocks every
 * record, deactivates all profiles, activates the named one, then locks each package listed in
 * that profile's JSON data. If that list is non-empty and the locker preference is on, it flags
 * the database as updated and starts TimerService with "START". The database is opened in onCreate
 * and closed in onDestroy, so it stays open across commands.
 */
package com.welsatra.securitylock.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShortCutUpdateService extends Service  {
	 Database database;
	ArrayList<String> datalist;
	Gson gson;
	Type type;
	
	@Override
	public void onCreate() {
		super.onCreate();
		database = new Database(getApplicationContext());
		database.Open();
		datalist = new ArrayList<String>();
		gson = new Gson();
		// The TypeToken keeps the generic type, so Gson parses profile data such as "[com.a,
		// com.b]" into an ArrayList<String> of two package names.
		type = new TypeToken<ArrayList<String>>() {}.getType();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String ProfileName = intent.getStringExtra("ProfileName");
			// Unlocking and deactivating everything first means only the chosen profile's packages
			// end up locked and only that profile is active.
			database.UnLockAllRecord();
			database.TblUserprofile_DeActiveProfile();
			database.Tbluserprofile_ActiveProfile(ProfileName);
			String data = database.Tbluserprofile_ProFiledData(ProfileName);
			datalist  = gson.fromJson(data, type);
			if(datalist.size()>0)
			{
				for(int i=0;i<datalist.size();i++)
				{
					database.UpdateRecord(datalist.get(i), 1);
				}
				boolean isEnable = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ACTIVE_LOCKER);
				if(isEnable)
				{
					LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utills.PREFERENCE_ISUPDATE_DATABASE, true);
					startService(new Intent(getApplicationContext(), TimerService.class).putExtra("performaction", "START"));
				}
			}
		} catch (Exception e) {
		}
		// The switch is done, so the service stops; it is not restarted or redelivered if killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		database.Close();
		super.onDestroy();
	}
	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	
}
