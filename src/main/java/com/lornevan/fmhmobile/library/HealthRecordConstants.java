/*
 * Distinct integer ids from zero to six, one for each health record section, usable as switch
 * cases or positions.
 */
package com.lornevan.fmhmobile.library;

public class HealthRecordConstants {
    public static final int ALLERGIES = 0;
    public static final int CONDITIONS = 1;
    public static final int DOCUMENTS = 2;
    public static final int IMMUNIZATIONS = 3;
    public static final int MEDICATIONS = 4;
    public static final int RESULTS = 5;
    public static final int VITALS = 6;
}
