/*
 * Feeds a tabbed theme screen with two fragments: page 0 is FeaturedThemeFragment and page 1 is
 * InstalledThemeFragment. Tab titles and the page count both come from the R.array.themelist
 * string array, so the number of pages follows that array's length.
 */
package com.welsatra.securitylock.adapters.theme;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.fragments.FeaturedThemeFragment;
import com.welsatra.securitylock.fragments.InstalledThemeFragment;

public class ThemeViewpagerAdapter extends FragmentPagerAdapter {

    String MenuNameList[]=new String[2];
    Activity activity;

    public ThemeViewpagerAdapter(FragmentManager fm,Activity activity) {
        super(fm);
        this.activity=activity;
        // Replaces the two-slot array set at the field, so the length getCount returns is the
        // resource array's length.
        MenuNameList=activity.getResources().getStringArray(R.array.themelist);

    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return new FeaturedThemeFragment();

            case 1:
                return new InstalledThemeFragment();

            // Positions above 1, which occur if the title array has more than two entries, also
            // get a FeaturedThemeFragment.
            default:
                return new FeaturedThemeFragment();
        }

    }

    @Override
    public int getCount() {
        return MenuNameList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return MenuNameList[position];
    }
}
