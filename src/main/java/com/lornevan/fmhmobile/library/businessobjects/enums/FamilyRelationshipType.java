/*
 * Family relationships, each with three representations. getValue returns an integer code,
 * getFriendlyName returns display text from the string resource named after the constant, and
 * getPortalValue returns a portal string passed to the constructor. For every member, the portal
 * string equals the constant name exactly, spelling included, so renaming a constant without
 * changing its string makes the two differ.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.PortalEnum;

public enum FamilyRelationshipType implements EnumConverter, FriendlyName, PortalEnum {
    /**
     * Codes run from 0 to 31 in declaration order, so each value equals the ordinal; for example,
     * Sibling is 26.
     */
    Unknown(0, "Unknown"),
    Daugher(1, "Daugher"), //sic
    Son(2, "Son"),
    Brother(3, "Brother"),
    Sister(4, "Sister"),
    Maternal(5, "Maternal"),
    MaternalAunt(6, "MaternalAunt"),
    MaternalUncle(7, "MaternalUncle"),
    MaternalGrandfather(8, "MaternalGrandfather"),
    MaternalGrandmother(9, "MaternalGrandmother"),
    Paternal(10, "Paternal"),
    PaternalAunt(11, "PaternalAunt"),
    PaternalUncle(12, "PaternalUncle"),
    PaternalGrandfather(13, "PaternalGrandfather"),
    PaternalGrandmother(14, "PaternalGrandmother"),
    AllFamily(15, "AllFamily"),
    NoFamilyHistory(16, "NoFamilyHistory"),
    Adopted(17, "Adopted"),
    Child(18, "Child"),
    Aunt(19, "Aunt"),
    Cousin(20, "Cousin"),
    SignificantOther(21, "SignificantOther"),
    Grandfather(22, "Grandfather"),
    Grandmother(23, "Grandmother"),
    GreatGrandfather(24, "GreatGrandfather"),
    GreatGrandmother(25, "GreatGrandmother"),
    Sibling(26, "Sibling"),
    Uncle(27, "Uncle"),
    Nephew(28, "Nephew"),
    Niece(29, "Niece"),
    Grandson(30, "Grandson"),
    Granddaughter(31, "Granddaughter");

    private final int mFamilyRelationshipType;
    /**
     * Holds the value returned by getPortalValue. It is stored apart from the constant name, so
     * changing one does not change the other.
     */
    private final String mCSharpName;

    FamilyRelationshipType(int value, String cSharpName) {
        mFamilyRelationshipType = value;
        mCSharpName = cSharpName;
    }

    @Override
    public int getValue() {
        return mFamilyRelationshipType;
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
