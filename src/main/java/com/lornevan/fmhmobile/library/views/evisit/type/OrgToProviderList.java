/*
 * Pairs an organization with its provider list, exposing them through Pair's first and second
 * fields.
 */
package com.lornevan.fmhmobile.library.views.evisit.type;

import android.util.Pair;

import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;

import java.util.List;

public class OrgToProviderList extends Pair<Organization, List<Provider>> {

    //*********************************************************************************************
    // public methods
    //*********************************************************************************************
    public OrgToProviderList(Organization organization, List<Provider> providerList) {
        // The organization becomes first and the provider list becomes second.
        super(organization, providerList);
    }
}
