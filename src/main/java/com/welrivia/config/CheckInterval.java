/*
 * Maps each check period to a number of hours and converts it to milliseconds for UpdateChecker's
 * elapsed-time test.
 */
package com.welrivia.config;

public enum CheckInterval {
    NONE(-1),
    FOUR_HOUR(4),
    SIX_HOUR(6),
    TWELVE_HOUR(12),
    ONE_DAY(24),
    TWO_DAY(48);
    
    private long hours;
    
    CheckInterval(int hours) {
        this.hours = hours;
    }
    
    /**
     * Hours are held as a long, so the product stays in long arithmetic; TWO_DAY gives 48 ×
     * 3,600,000 = 172,800,000.
     */
    public long toMillis() {
        return hours * 60 * 60 * 1000;
    }
}
