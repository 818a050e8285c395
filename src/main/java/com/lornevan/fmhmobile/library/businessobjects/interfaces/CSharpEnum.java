package com.lornevan.fmhmobile.library.businessobjects.interfaces;

/**
 * Implemented by types that map to a C# name, returned by getCSharpName.
 */
public interface CSharpEnum {
	/**
	 * Gets the C# name
	 * 
	 * @return {@link String} - The name
	 */
	public String getCSharpName();
}
