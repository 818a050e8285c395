/*
 * Contract for types that supply a display name through getFriendlyName.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces;

public interface FriendlyName
{
    String getFriendlyName();
}
