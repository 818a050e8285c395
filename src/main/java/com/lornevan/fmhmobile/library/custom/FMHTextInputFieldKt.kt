/*
 * File-private constants: mode codes 0 to 2 for none, drawable and suffix, input type codes 0 to
 * 3, and the two bundle keys used to save instance state.
 */
package com.lornevan.fmhmobile.library.custom

/*********************************************************/
/*******************CONSTANT DECLARATIONS*****************/
/*********************************************************/
private const val MODE_NONE = 0
private const val MODE_DRAWABLE = 1
private const val MODE_SUFFIX = 2
private const val INPUT_UNSPECIFIED = 0
private const val INPUT_NUMBER = 1
private const val INPUT_NUMBER_DECIMAL = 2
private const val INPUT_TEXT_MULTILINE = 3
private const val SUPER_STATE: String = "super_state"
private const val EDITTEXT_STATE: String = "edittext_state"
