/*
 * Groups the related links of a case, each an href. getCustomer returns a new empty Link when
 * customer is null, so callers can read href without a null check.
 */
package com.lornevan.fmhmobile.library.views.support.model;

public class CaseLinks {

    private static final long serialVersionUID = 6289826179576172039L;

    private Link assignedGroup;
    private Link assignedUser;
    private Link attachments;
    private Link customer;

    private Link draft;
    private Link lockedBy;
    private Link macros[];
    private Link message;
    private Link notes;

    private Link macroPreview;
    private Link replies;

    public Link getCustomer() {
        return customer == null ? new Link() : customer;
    }

    public class Link {
        public String href;
    }

}
