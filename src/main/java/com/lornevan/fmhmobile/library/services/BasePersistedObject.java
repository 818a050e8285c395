/*
 * Declares an abstract class with no members, so subclasses inherit nothing from it.
 */
package com.lornevan.fmhmobile.library.services;

public abstract class BasePersistedObject {
}
