/*
 * Contract for anything that reports an int value through getValue.
 */
package com.lornevan.fmhmobile.library.businessobjects.interfaces;

public interface EnumConverter
{
    int getValue();
}
