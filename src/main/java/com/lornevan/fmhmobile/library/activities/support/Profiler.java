/*
 * Collects named timing blocks for one method. startBlock records a start time per context,
 * endBlock turns the elapsed time into a stored line, and finish writes every stored line to the
 * debug log. endBlock needs an earlier startBlock with the same context.
 */
package com.lornevan.fmhmobile.library.activities.support;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helper class that allows activities to determine how long
 * parts of code take to run.
 */
public final class Profiler {
    private static final String TAG = "fmh_profiler";

    private final Map<String, Date> mBlocks = new HashMap<>();
    private final List<String> mTimestamps = new ArrayList<>();

    private final String mMethodName;

    public Profiler(String methodName) {
        mMethodName = methodName;
    }

    public void startBlock(String context) {
        // A repeat call for the same context replaces the earlier start time.
        mBlocks.put(context, new Date());
    }

    public void endBlock(String context) {
        Date start = mBlocks.get(context);
        Date end = new Date();

        long difference = end.getTime() - start.getTime();

        // For 125250 ms this gives minutes 2, seconds 5 and milliseconds 250, which is formatted
        // as 02:05:0250.
        int minutes = (int) (difference / 60000);
        int seconds = (int) (difference / 1000 % 60);
        int miliseconds = (int) (difference % 1000);

        mTimestamps.add(String.format("%s:%s: %02d:%02d:%04d", mMethodName, context, minutes, seconds, miliseconds));
    }

    public void finish() {
        for (String timestamp : mTimestamps) {
            Log.d(TAG, timestamp);
        }
    }
}
