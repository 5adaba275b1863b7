/*
 * Splits a debug message into consecutive 2000-character slices and writes each to the Android log
 * under one tag.
 */
package com.welsatra.securitylock.Utility;

public class Log {

    public static void d(String TAG, String msg) {


        // The loop runs length/2000 + 1 times, so a 4500-character message logs 0–2000, 2000–4000
        // and 4000–4500, and an empty message logs one empty slice.
        for (int i = 0; i <= msg.length() / 2000; i++) {

            int start = i * 2000;
            int end = (i + 1) * 2000;
            end = end > msg.length() ? msg.length() : end;

            android.util.Log.d(TAG, msg.substring(start, end));
        }

    }

}
