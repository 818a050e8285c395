/*
 * Wraps a collection of insurance policies as an identifiable item; the no-argument constructor
 * starts it with an empty ArrayList.
 */
package com.lornevan.fmhmobile.library.businessobjects.insurance;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InsurancePolicyCollection extends BaseIDItem
{
    public Collection<BaseInsurancePolicy> mCollection;

    public InsurancePolicyCollection()
    {
        this(new ArrayList<>());
    }
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public InsurancePolicyCollection(List<BaseInsurancePolicy> items)
    {
        mCollection = items;
    }

    public Collection<BaseInsurancePolicy> getInsuranceCollection()
    {
        return mCollection;
    }
}
