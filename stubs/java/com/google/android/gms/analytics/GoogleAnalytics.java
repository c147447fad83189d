/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which needs the maker's
 * tracking account: it hands out trackers that log their hits and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's settings; this stand-in reads none of them */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
