/*
 * Contract for types that report a string value through getPortalValue.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces;

public interface PortalEnum
{
    String getPortalValue();
}
