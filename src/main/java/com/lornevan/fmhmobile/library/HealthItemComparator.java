/*
 * Compares prescriptions by entered date for sorting.
 */
package com.lornevan.fmhmobile.library;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;

import java.util.Comparator;

public class HealthItemComparator implements Comparator<Prescription> {

    /**
     * Sort latest first
     */
    @Override
    public int compare(Prescription lhs, Prescription rhs) {
        // Swapping the operands reverses the natural order: an earlier lhs date and a later rhs
        // date give a positive result, so rhs sorts first.
        return rhs.getEnteredDate().compareTo(lhs.getEnteredDate());
    }
}
