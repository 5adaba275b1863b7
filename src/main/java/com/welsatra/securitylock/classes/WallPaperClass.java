package com.welsatra.securitylock.classes;

// SKELETON (issue 6 writes the real response class)
public class WallPaperClass {

    public static class PhotosetEntity {

        public static class PhotoEntity {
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
