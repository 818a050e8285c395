/*
 * Health record sections with codes 1 to 9. Display text comes from resources named after the
 * constant. Each section's portal value is a comma-separated string naming the record categories
 * it covers.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.PortalEnum;

public enum HealthRecordItemType implements EnumConverter, FriendlyName, PortalEnum {
    /**
     * All maps to an empty portal string, not a joined list of the other sections' values.
     * Conditions expands to four names, and Documents to three.
     */
    All(1, ""),
    Summary(2, "Summary"),
    Conditions(3, "HealthConditions,Procedures,FamilyHealthConsiderations,PersonalHealthConsiderations"),
    Medications(4, "Medications,Prescriptions"),
    Allergies(5, "Allergies"),
    Immunizations(6, "Immunizations"),
    Results(7, "Results"),
    Vitals(8, "Vitals"),
    Documents(9, "PhysicianNotes,ScannedDocuments,ClinicalFiles");

    private final int mHealthRecordItemType;
    private final String mCSharpName;

    HealthRecordItemType(int value, String cSharpName) {
        mHealthRecordItemType = value;
        mCSharpName = cSharpName;
    }

    @Override
    public int getValue() {
        return mHealthRecordItemType;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }

    @Override
    public String getPortalValue() {
        return mCSharpName;
    }
}
