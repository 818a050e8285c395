/*
 * Concrete connection type that adds nothing to the inherited fields and behavior.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections;

public class OrganizationConnection extends BaseConnection {
}
