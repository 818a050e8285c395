/*
 * Declares an empty public class with no members or behaviour.
 */
package com.lornevan.fmhmobile.library.custom;

public class GsonIcepickBundler {
}
