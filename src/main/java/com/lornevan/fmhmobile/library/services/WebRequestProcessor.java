/*
 * Declares an empty class with no fields or methods.
 */
package com.lornevan.fmhmobile.library.services;

public class WebRequestProcessor
{
}
