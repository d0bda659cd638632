/*
 * Base class for logging under a tag fixed by the subclass. Debug and error lines go to the
 * Android log, and each subclass decides how to report a failed connection response.
 */
package com.rw.velocity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public abstract class Logger {
    final String TAG;

    protected Logger(String tag) {
        TAG = tag;
    }

    protected void logDebug(String log) {
        Log.d(TAG, log);
    }

    protected void logError(String log) {
        Log.e(TAG, log);
    }

    protected abstract void logConnectionError(@NonNull Velocity.Response response, @Nullable Exception e);
}
