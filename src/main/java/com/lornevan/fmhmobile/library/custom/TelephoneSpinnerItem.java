/*
 * Country entry for a telephone spinner, with public, mutable name, ISO code and dial code fields.
 */
package com.lornevan.fmhmobile.library.custom;

public class TelephoneSpinnerItem {

	public String name;
	public String iso2;
	public String dialCode;

	public TelephoneSpinnerItem(String name, String iso2, String dialCode) {
		this.name = name;
		this.iso2 = iso2;
		this.dialCode = dialCode;
	}

	public static TelephoneSpinnerItem emptyCountry() {
		return new TelephoneSpinnerItem("", "", "");
	}

	/**
	 * Equality rests only on iso2. Another item matches by its iso2, and any other object matches
	 * by its toString, so an item with iso2 "fr" equals the string "fr".
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TelephoneSpinnerItem)
			return iso2.equals(((TelephoneSpinnerItem) obj).iso2);
		else
			return iso2.equals(obj.toString());
	}
}
