/*
 * Static helpers: a connectivity check, action-bar setup with a title and an Up arrow, and
 * formatting of epoch seconds as display dates in the device's default time zone and locale.
 */
package com.raldario.securemore.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void setActionBar(ActionBar actionBar, String title) {
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static class TimeStamp {
        // Both take epoch seconds.
        public static String getFormattedDateFromEpoch(long seconds) {
            // Multiplies by 1000L to get the milliseconds Date expects; SimpleDateFormat is
            // created per call rather than shared across threads.
            return new SimpleDateFormat("dd MMM yyyy").format(new Date(seconds * 1000L));
        }

        public static String getFormattedDateTimeFromEpoch(long seconds) {
            // hh is the 12-hour clock, and a adds the AM/PM marker.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(seconds * 1000L));
        }
    }
}
