package com.welsatra.securitylock.Intruderselfy;

/**
 * One intruder record: the photo's file path, when it was taken and the app it was taken in.
 */
public class Hack {
    /**
     * The values are kept exactly as given. timestamp is a String in whatever form its writer
     * used.
     */
    String path;
    String timestamp;
    String app;

    public Hack(String path, String timestamp, String app) {
        this.path = path;
        this.timestamp = timestamp;
        this.app = app;
    }

    public String getPath() {
        return path;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApp() {
        return app;
    }
}
