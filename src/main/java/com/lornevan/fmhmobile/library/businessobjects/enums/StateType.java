/*
 * Enumerates US states, the District of Columbia, territories, armed forces codes and a foreign
 * country entry, each with a numeric value, a postal abbreviation and a display name. getValue
 * serves EnumConverter, getFriendlyName serves FriendlyName, and getStateAbbreviationType returns
 * the short code. Values run from 0 to 63 without gaps in declaration order, so each constant's
 * value equals its ordinal.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public enum StateType implements EnumConverter, FriendlyName {

	/**
	 * Unknown holds 0, and its abbreviation is the full word UNKNOWN rather than a two-letter
	 * code.
	 */
	Unknown(0, "UNKNOWN", "Unknown"),
	/**
	 * Numbering follows declaration order, not alphabetical order: Alaska is 1 and Alabama is 2.
	 * Inserting or reordering constants therefore breaks the match between value and ordinal.
	 */
	Alaska(1, "AK", "Alaska"),
	Alabama(2, "AL", "Alabama"),
	Arizona(3, "AZ", "Arizona"),
	Arkansas(4, "AR", "Arkansas"),
	California(5, "CA", "California"),
	Colorado(6, "CO", "Colorado"),
	Connecticut(7, "CT", "Connecticut"),
	Delaware(8, "DE", "Delaware"),
	District_Of_Columbia(9, "DC", "District of Columbia"),
	Florida(10, "FL", "Florida"),
	Georgia(11, "GA", "Georgia"),
	Hawaii(12, "HI", "Hawaii"),
	Idaho(13, "ID", "Idaho"),
	Illinois(14, "IL", "Illinois"),
	Indiana(15, "IN", "Indiana"),
	Iowa(16, "IA", "Iowa"),
	Kansas(17, "KS", "Kansas"),
	Kentucky(18, "KY", "Kentucky"),
	Louisiana(19, "LA", "Louisiana"),
	Maine(20, "ME", "Maine"),
	Maryland(21, "MD", "Maryland"),
	Massachusetts(22, "MA", "Massachusetts"),
	Michigan(23, "MI", "Michigan"),
	Minnesota(24, "MN", "Minnesota"),
	Mississippi(25, "MS", "Mississippi"),
	Missouri(26, "MO", "Missouri"),
	Montana(27, "MT", "Montana"),
	Nebraska(28, "NE", "Nebraska"),
	Nevada(29, "NV", "Nevada"),
	New_Hampshire(30, "NH", "New Hampshire"),
	New_Jersey(31, "NJ", "New Jersey"),
	New_Mexico(32, "NM", "New Mexico"),
	New_York(33, "NY", "New York"),
	North_Carolina(34, "NC", "North Carolina"),
	North_Dakota(35, "ND", "North Dakota"),
	Ohio(36, "OH", "Ohio"),
	Oklahoma(37, "OK", "Oklahoma"),
	Oregon(38, "OR", "Oregon"),
	Pennsylvania(39, "PA", "Pennsylvania"),
	Rhode_Island(40, "RI", "Rhode Island"),
	South_Carolina(41, "SC", "South Carolina"),
	South_Dakota(42, "SD", "South Dakota"),
	Tennessee(43, "TN", "Tennessee"),
	Texas(44, "TX", "Texas"),
	Utah(45, "UT", "Utah"),
	Vermont(46, "VT", "Vermont"),
	Virginia(47, "VA", "Virginia"),
	Washington(48, "WA", "Washington"),
	West_Virginia(49, "WV", "West Virginia"),
	Wisconsin(50, "WI", "Wisconsin"),
	Wyoming(51, "WY", "Wyoming"),
	/**
	 * The three armed forces entries use AA, AE and AP as their abbreviations.
	 */
	Armed_Forces_Americas(52, "AA", "Armed Forces Americas"),
	Armed_Forces_Other(53, "AE", "Armed Forces Other"),
	Armed_Forces_Pacific(54, "AP", "Armed Forces Pacific"),
	Foreign_Country(55, "FC", "Foreign Country"),
	Puerto_Rico(56, "PR", "Puerto Rico"),
	Virgin_Islands(57, "VI", "Virgin Islands"),
	American_Samoa(58, "AS", "American Samoa"),
    /**
     * The numbering continues without gaps through 63, so the next free value is 64.
     */
    Guam(59, "GU", "Guam"),
    Palau(60,"PW","Palau"),
    Federated_States_Of_Micronesia(61,"FM", "Federated States of Micronesia"),
    Northern_Mariana_Islands(62,"MP","Northern Mariana Islands"),
    Marshall_Islands(63,"MH","Marshall Islands");
			
	/**
	 * getValue returns this number, which is distinct from ordinal() even though the two are equal
	 * for every constant here.
	 */
	private final int mStateType;
	private final String mStateAbbreviationType;
	private final String mFriendlyName;
	
	/**
	 * Constructor
	 * 
	 * @param stateType the numeric value of the state
	 * @param abbreviation the postal abbreviation of the state
	 * @param friendlyName the display name of the state
	 */
	StateType(int stateType, String abbreviation, String friendlyName) {
		mStateType = stateType;
		mStateAbbreviationType = abbreviation;
		mFriendlyName = friendlyName;
	}
	
	@Override
	public int getValue() {
		return mStateType;
	}
	
	/**
	 * This method belongs to neither interface and returns the short code, for example TX for
	 * Texas.
	 */
	public String getStateAbbreviationType() {
		return mStateAbbreviationType;
	}

	@Override
	public String getFriendlyName() {
		return mFriendlyName;
	}

}
