/*
 * Holds emails in an ArrayList created by the constructor; addItem appends in call order, and this
 * class declares no getter for the list.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.lornevan.fmhmobile.library.businessobjects.BaseItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class EmailList extends BaseItem {
    private List<Email> mEmails;

    public EmailList() {
        mEmails = new ArrayList<>();
    }

    public void addItem(Email item) {
        mEmails.add(item);
    }

}
