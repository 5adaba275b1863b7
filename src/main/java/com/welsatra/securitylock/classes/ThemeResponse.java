/*
 * Carries one theme entry's name, package name, description, image value and an int active flag.
 * All five must be given to the constructor, as there is no empty one, and each can be read or
 * replaced afterwards.
 */
package com.welsatra.securitylock.classes;

public class ThemeResponse {
    private String theme_name,package_name,description,theme_image;
    /**
     * Kept as an int rather than a boolean; the code gives no meaning to particular values.
     */
    private int isactive;

    public ThemeResponse(String theme_name, String package_name, String description, String theme_image, int isactive) {
        this.theme_name = theme_name;
        this.package_name = package_name;
        this.description = description;
        this.theme_image = theme_image;
        this.isactive = isactive;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTheme_image(String theme_image) {
        this.theme_image = theme_image;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDescription() {
        return description;
    }

    public String getTheme_image() {
        return theme_image;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }
}
