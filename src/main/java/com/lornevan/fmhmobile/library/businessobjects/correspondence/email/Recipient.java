/*
 * Holds recipient Ids and plain email address strings in public lists.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.List;

public class Recipient {
    public List<Id> ids;
    public List<String> normalEmail;
}
