/*
 * Orders Provider objects by comparing their toString text, so the order follows whatever that
 * method returns.
 */
package com.lornevan.fmhmobile.library;

import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;

import java.util.Comparator;

public class ProviderComparator implements Comparator<Provider> {
    @Override
    public int compare(Provider lhs, Provider rhs) {
        return lhs.toString().compareTo(rhs.toString());
    }
}
