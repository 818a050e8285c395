/*
 * Describes note kinds with three values each: an integer code, a display name and a portal value.
 * getValue returns the code, getFriendlyName translates the constant's name through
 * EnumTranslator, and getPortalValue returns the third string, which can differ from the constant
 * name. The enum is package-private.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.PortalEnum;

/**
 * <br/>
 * 
 * 0: PHYSICIAN_NOTE<br/>
 * 1: HIPAA<br/>
 * 2: PROXY_AGREEMENT<br/>
 * 3: IMPORTED_DOCUMENT<br/>
 * 4: CLINICAL_SUMMARY<br/>
 * 5: TIMELY_ACCESS<br/>
 */
enum NoteType implements EnumConverter, FriendlyName, PortalEnum {
    
    /**
     * <br/>0: PHYSICIAN_NOTE
     */
    PHYSICIAN_NOTE(0, "Physician Note", "Note"),

    /**
     * 1: HIPAA
     */
    HIPAA(1, "HIPAA", "HIPAA"),

    /**
     * 2: PROXY_AGREEMENT
     */
    PROXY_AGREEMENT(2, "Proxy Agreement", "ProxyAgreement"),

    /**
     * 3: IMPORTED_DOCUMENT
     */
    IMPORTED_DOCUMENT(3, "Imported Document", "ImportedDocument"),

    /**
     * 4: CLINICAL_SUMMARY
     */
    CLINICAL_SUMMARY(4, "Clinical Summary", "ClinicalSummary"),

    /**
     * 5: TIMELY_ACCESS
     */
    TIMELY_ACCESS(5, "Timely Access", "TimelyAccess");
    
    private final int mNoteType;
    private final String mFriendlyName;
    /**
     * Portal string, spelled differently from the constant: PHYSICIAN_NOTE maps to "Note" and
     * IMPORTED_DOCUMENT to "ImportedDocument".
     */
    private final String mCSharpName;

    /**
     * Instantiates the enum type.
     */
    private NoteType(int noteType, String friendlyName, String cSharpName) {
        mNoteType = noteType;
        mFriendlyName = friendlyName;
        mCSharpName = cSharpName;
    }

    @Override
    public int getValue() {
        return mNoteType;
    }
    
    @Override
    public String getFriendlyName() {
        // Translates the upper-case constant name, e.g. "CLINICAL_SUMMARY".
        return EnumTranslator.translate(toString());
    }    
    
    @Override
    public String getPortalValue() {
        return mCSharpName;
    }
}
