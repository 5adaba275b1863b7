package com.welsatra.securitylock.classes;

import java.util.ArrayList;

/**
 * A photo-set listing in the JSON form of Flickr's photosets.getPhotos, as Gson reads it: the
 * photoset with one page of its photos, the page number and the number of pages.
 */
public class WallPaperClass {

    /**
     * Gson matches fields to JSON keys by name; a renamed field is left null or 0 with no error.
     */
    PhotosetEntity photoset;

    public PhotosetEntity getPhotoset() {
        return photoset;
    }

    public static class PhotosetEntity {
        ArrayList<PhotoEntity> photo;
        /**
         * WallpaperActivity takes page as the page received and pages as the total number of
         * pages.
         */
        int page, pages;

        public ArrayList<PhotoEntity> getPhoto() {
            return photo;
        }

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }

        public static class PhotoEntity {
            /**
             * A key absent from the JSON leaves its field null.
             */
            String title, url_m, url_o;

            public String getTitle() {
                return title;
            }

            public String getUrl_m() {
                return url_m;
            }

            public String getUrl_o() {
                return url_o;
            }
        }
    }
}
