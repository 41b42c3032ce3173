/*
 * Wall-clock time, which jumps if the device clock is changed.
 */
package com.ixdatia.antivirus.utils;

public class TimeUtils {
    /**
     * Milliseconds since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
