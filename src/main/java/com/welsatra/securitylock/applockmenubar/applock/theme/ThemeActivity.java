/*
 * Sets the toolbar as the action bar with the second drawer_menu entry as its title. It then binds
 * a ViewPager to ThemeViewpagerAdapter and links the TabLayout to it, so the tabs take their
 * titles and count from the adapter.
 */
package com.welsatra.securitylock.applockmenubar.applock.theme;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.adapters.theme.ThemeViewpagerAdapter;

/**
 * Themes screen: a featured tab with the server's themes and an installed tab with the theme
 * packages on the device.
 */
public class ThemeActivity extends AppCompatActivity {

    public Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, and drawer_menu needs at
        // least two entries for index 1.
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.drawer_menu)[1]);
        initView();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The activity's own fragment manager holds the tab pages, and the adapter also gets this
        // activity.
        viewPager.setAdapter(new ThemeViewpagerAdapter(getSupportFragmentManager(), this));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
