/*
 * Hosts the main screen: a toolbar, a content frame and a side drawer listing the entries of
 * R.array.drawer_menu. The first entry puts AppLockFragment into the content frame and uses its
 * own text as the title. The second starts ThemeActivity, and every later entry opens the settings
 * dialogue. Each menu tap closes the drawer first. The App Lock fragment is added on a fresh start
 * only.
 */
package com.welsatra.securitylock.slidingmenudrawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.SettingDialogue;
import com.welsatra.securitylock.applockmenubar.applock.theme.ThemeActivity;
import com.welsatra.securitylock.fragments.AppLockFragment;

/**
 * Main screen: a toolbar, the App Lock screen in the content and a drawer menu of App Lock,
 * Themes and Settings.
 */
public class SlidingDrawer extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public Toolbar toolbar;
    DrawerLayout drawerLayout;
    ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, so tapping it opens and
        // closes the drawer. It is also added as a listener so its icon follows the drawer's
        // slides.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(toggle);
        // Sets the toggle icon to match whether the drawer is open or closed right now; without
        // it, the icon could show the wrong state until the first slide.
        toggle.syncState();
        drawerList = (ListView) findViewById(R.id.drawer_list);
        // The list shows the same string array that ShowAppLock reads its title from, so
        // onItemClick's positions match this array's order.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.drawer_menu)));
        drawerList.setOnItemClickListener(this);
        // On re-creation the fragment manager brings back the fragment that was already there.
        // Calling ShowAppLock again would replace it with a new instance.
        if (savedInstanceState == null) {
            ShowAppLock();
        }
    }

    public void ShowAppLock() {
        // replace removes whatever fragment is in content_frame, so choosing App Lock again leaves
        // a single fresh copy, not a stack of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new AppLockFragment()).commit();
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.drawer_menu)[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (position == 0) {
            ShowAppLock();
        } else if (position == 1) {
            startActivity(new Intent(this, ThemeActivity.class));
        } else {
            // Every position from 2 up ends here, so any extra entry in drawer_menu also opens the
            // settings dialogue.
            new SettingDialogue(this).VisibleDialogue();
        }
    }
}
