package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

/**
 * <br/>
 * 
 * 0: _Blank<br/>
 * 1: Child<br/>
 * 2: Daughter<br/>
 * 3: Father<br/>
 * 4: Grandfather<br/>
 * 5: Grandmother<br/>
 * 6: LegalGuardian<br/>
 * 7: Mother<br/>
 * 8: Other<br/>
 * 9: Parent<br/>
 * 10: Self<br/>
 * 11: SignificantOther<br/>
 * 12: Son<br/>
 * 13: Spouse<br/>
 * 14: StepDaughter<br/>
 * 15: Stepfather<br/>
 * 16: Stepmother<br/>
 * 17: StepSon<br/>
 */
public enum RelationshipType implements EnumConverter, FriendlyName {
    
    /**
     * <br/>0: _Blank
     */
    _Blank(0),

    /**
     * 1: Child
     */
    Child(1),

    /**
     * 2: Daughter
     */
    Daughter(2),

    /**
     * 3: Father
     */
    Father(3),

    /**
     * 4: Grandfather
     */
    Grandfather(4),

    /**
     * 5: Grandmother
     */
    Grandmother(5),

    /**
     * 6: LegalGuardian
     */
    LegalGuardian(6),

    /**
     * 7: Mother
     */
    Mother(7),

    /**
     * 8: Other
     */
    Other(8),

    /**
     * 9: Parent
     */
    Parent(9),

    /**
     * 10: Self
     */
    Self(10),

    /**
     * 11: SignificantOther
     */
    SignificantOther(11),

    /**
     * 12: Son
     */
    Son(12),

    /**
     * 13: Spouse
     */
    Spouse(13),

    /**
     * 14: StepDaughter
     */
    StepDaughter(14),

    /**
     * 15: Stepfather
     */
    Stepfather(15),

    /**
     * 16: Stepmother
     */
    Stepmother(16),

    /**
     * 17: StepSon
     */
    StepSon(17);

    /**
     * Codes 0 through 17 follow declaration order, and 0 is the blank or unset value.
     */
    private final int mRelationshipType;

    /**
     * Instantiates the enum type.
     */
    private RelationshipType(int relationshipType) {
        mRelationshipType = relationshipType;
    }

    @Override
    public int getValue() {
        return mRelationshipType;
    }

    @Override
    public String getFriendlyName() {
        // The translation key is the constant name, so renaming a constant changes its lookup.
        return EnumTranslator.translate(toString());
    }
}
