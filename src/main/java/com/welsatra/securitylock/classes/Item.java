/*
 * Holds one app row of the lock list: its icon, label, package name, size text, a view-type code
 * and the lock state, all set in the constructor. Only is_lock can change afterwards, through its
 * setter. Code holding the same Item sees that change.
 */
package com.welsatra.securitylock.classes;

import android.graphics.Bitmap;

/**
 * One app of the lock list. isBannerAd is the grid's view type: 1 an app tile, 2 the user-apps
 * header.
 */
public class Item {
    Bitmap icon;
    String appname;
    String packagename;
    int type;
    String size;
    int isBannerAd;
    /**
     * The lock state is kept as an int and changed in place by setIs_lock.
     */
    int is_lock;

    public Item(Bitmap icon, String appname, String packagename, int type, String size, int isBannerAd, int is_lock) {
        this.icon = icon;
        this.appname = appname;
        this.packagename = packagename;
        this.type = type;
        this.size = size;
        this.isBannerAd = isBannerAd;
        this.is_lock = is_lock;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getAppname() {
        return appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getSize() {
        return size;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int isBannerAd() {
        return isBannerAd;
    }
}
