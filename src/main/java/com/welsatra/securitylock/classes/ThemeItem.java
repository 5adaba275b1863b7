/*
 * Holds one theme's name, package name, background, selected and unselected images, screenshot and
 * two colour values as plain strings. They are filled once through the constructor and can be
 * changed through the setters.
 */
package com.welsatra.securitylock.classes;

/**
 * Theme record whose fields are all strings, colours included; nothing is parsed
 * or validated here.
 */
public class ThemeItem
{
    /**
     * The fields are package-private, so code in this package can read or change them without the
     * accessors.
     */
    String Themename;
    String ThemePkgname;
    String Background;
    String Selecte_img;
    String Unselect_img;
    String default_color;
    String Theme_Screenshot;
    String fillup_color;

    /**
     * The argument order differs from the field order: the screenshot comes sixth, before the
     * default and fill-up colours. A caller passing values in field order would swap the
     * screenshot with the default colour.
     */
    public ThemeItem(String themename, String themePkgname, String background, String selecte_img, String unselect_img,String Theme_Screenshot, String default_color, String fillup_color) {
        Themename = themename;
        ThemePkgname = themePkgname;
        Background = background;
        Selecte_img = selecte_img;
        Unselect_img = unselect_img;
        this.Theme_Screenshot=Theme_Screenshot;
        this.default_color = default_color;
        this.fillup_color = fillup_color;
    }
    public String getTheme_Screenshot() {
        return Theme_Screenshot;
    }

    public void setTheme_Screenshot(String theme_Screenshot) {
        Theme_Screenshot = theme_Screenshot;
    }
    public String getThemename() {
        return Themename;
    }

    public void setThemename(String themename) {
        Themename = themename;
    }

    public String getThemePkgname() {
        return ThemePkgname;
    }

    public void setThemePkgname(String themePkgname) {
        ThemePkgname = themePkgname;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getSelecte_img() {
        return Selecte_img;
    }

    public void setSelecte_img(String selecte_img) {
        Selecte_img = selecte_img;
    }

    public String getUnselect_img() {
        return Unselect_img;
    }

    public void setUnselect_img(String unselect_img) {
        Unselect_img = unselect_img;
    }

    public String getDefault_color() {
        return default_color;
    }

    public void setDefault_color(String default_color) {
        this.default_color = default_color;
    }

    public String getFillup_color() {
        return fillup_color;
    }

    public void setFillup_color(String fillup_color) {
        this.fillup_color = fillup_color;
    }
}
