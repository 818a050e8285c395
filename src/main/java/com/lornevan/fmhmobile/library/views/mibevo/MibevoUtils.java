/*
 * A final class that declares no fields, methods or constructors.
 */
package com.lornevan.fmhmobile.library.views.mibevo;

public final class MibevoUtils {
}
