/*
 * Pairs a profile name with a list of strings and an int active flag.
 */
package com.welsatra.securitylock.classes;

import java.util.ArrayList;

public class UserProfile {
    String ProfileName;
    ArrayList<String> Profile_data;
    int isActive;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * through getProfile_data.
     */
    public UserProfile(String profileName, ArrayList<String> profile_data, int isActive) {
        ProfileName = profileName;
        Profile_data = profile_data;
        this.isActive = isActive;
    }
    public ArrayList<String> getProfile_data() {
        return Profile_data;
    }

    public void setProfile_data(ArrayList<String> profile_data) {
        Profile_data = profile_data;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getProfileName() {
        return ProfileName;
    }

    public void setProfileName(String profileName) {
        ProfileName = profileName;
    }
}
