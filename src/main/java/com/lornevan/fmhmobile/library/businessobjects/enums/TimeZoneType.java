package com.lornevan.fmhmobile.library.businessobjects.enums;

import java.util.TimeZone;

/**
 * Defines all the time zones in which a client business resides.
 */
public enum TimeZoneType {
    /**
     * Atlantic Standard Time
     */
    AST(TimeZone.getTimeZone("America/Moncton")),
    
    /**
     * Eastern Standard Time
     */
    EST(TimeZone.getTimeZone("America/New_York")),
    
    /**
     * Central Standard Time
     */
    CST(TimeZone.getTimeZone("America/Chicago")),
    
    /**
     * Mountain Standard Time
     */
    MST(TimeZone.getTimeZone("America/Denver")),

    /**
     * Mountain Standard Time Arizona
     */
    MST_ARIZONA(TimeZone.getTimeZone("America/Phoenix")),
    
    /**
     * Pacific Standard Time
     */
    PST(TimeZone.getTimeZone("America/Los_Angeles")),
    
    /**
     * Alaskan Standard Time
     */
    AKST(TimeZone.getTimeZone("America/Anchorage")),
    
    /**
     * Hawaii-Aleutian Standard Time
     */
    HAST(TimeZone.getTimeZone("America/Adak")),
    
    /**
     * Samoa Standard Time
     */
    SST(TimeZone.getTimeZone("Pacific/Pago_Pago")),
    
    /**
     * Newfoundland Standard Time
     */
    NST(TimeZone.getTimeZone("America/St_Johns")),
    
    /**
     * Australian Central Standard Time
     */
    ACST(TimeZone.getTimeZone("Australia/Adelaide")),
    
    /**
     * Australian Eastern Standard Time
     */
    AEST(TimeZone.getTimeZone("Australia/Sydney")),
    
    /**
     * Lord Howe Standard Time
     */
    LHST(TimeZone.getTimeZone("Australia/Lord_Howe")),
    
    /**
     * British Standard Time
     */
    BST(TimeZone.getTimeZone("Europe/London")),

    /**
     * Greenwich Mean Time
     */
    GMT(TimeZone.getTimeZone("GMT")),

    /**
     * Singapore Standard Time
     */
    SGT(TimeZone.getTimeZone("Asia/Singapore"));

    /**
     * The zones are resolved once, when the enum class loads, and are then shared by every caller.
     */
    private final TimeZone mTimeZone;

    /**
     * TimeZone.getTimeZone returns GMT for IDs it does not recognise, so an unknown ID fails
     * silently instead of throwing.
     */
    private TimeZoneType(TimeZone timeZone) {
        mTimeZone = timeZone;
    }

    /**
     * Returns the {@link TimeZone} instance for this time zone type.
     */
    public TimeZone getTimeZone() {
        // Returns the shared instance, and TimeZone is mutable, so changes made through it would
        // affect every other caller.
        return mTimeZone;
    }
}
