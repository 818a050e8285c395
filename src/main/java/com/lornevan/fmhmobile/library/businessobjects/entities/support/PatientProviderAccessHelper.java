/*
 * Records which providers a patient may use for each kind of access. add files a provider Id under
 * its access type, and each query looks up the set for one type to answer whether any provider, or
 * a given provider, has that access. The constructor creates a set for every ProviderAccessType
 * before any add, which lets the can... methods call contains on the lookup result without a null
 * check. The sets are TreeSets, so each provider appears at most once per type and iteration
 * follows Id ordering.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities.support;

import android.util.SparseArray;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientProviderAccess;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public class PatientProviderAccessHelper {
    /** Functional Area -> Id of Providers   NOTE: This is a "sparse array"*/
    private SparseArray<Collection<Id>> functionToProvider;

    public PatientProviderAccessHelper(){
        // The array is sized to the enum's member count, and every type, Unknown included, gets an
        // empty set. From construction on, each ordinal key therefore has a non-null set.
        functionToProvider =  new SparseArray<>(ProviderAccessType.values().length);
        for(ProviderAccessType provider : ProviderAccessType.values()){
            Collection<Id> providers = new TreeSet<>();
            functionToProvider.put(provider.ordinal(), providers);
        }
    }

    public void add (PatientProviderAccess access){
        int key = access.getAccessType().ordinal();
        Collection<Id> providers = functionToProvider.get(key);
        // Adding the same provider twice under one type leaves a single entry. The put below
        // writes the same set back under the same key.
        providers.add(access.getProviderId());
        functionToProvider.put(key, providers);
    }

    /**
     * Returns the helper's own set rather than a copy, so a caller that changes it changes this
     * helper too.
     */
    public Iterable<Id> anyDrAvailableForAppt(){
        Collection<Id> c = functionToProvider.get(ProviderAccessType.AppointmentRequests.ordinal());
        if (c == null){
            c = Collections.emptyList();
        }
        return c;
    }

    public Iterable<Id> anyDrAvailableForReferral(){
        Collection<Id> c = functionToProvider.get(ProviderAccessType.ReferralRequests.ordinal());
        if (c == null){
            c = Collections.emptyList();
        }
        return c;
    }

    /**
     * True once at least one add has filed a provider under PrescriptionRenewals.
     */
    public boolean anyDrAvailableForRenewal(){
        Collection<Id> c = functionToProvider.get(ProviderAccessType.PrescriptionRenewals.ordinal());
        return c != null && !c.isEmpty();
    }

    /**
     * A null Id gives false before any lookup. Otherwise the Id is tested against the
     * appointment-request set: after add of an access with type AppointmentRequests and provider
     * X, this returns true for X while canReferral(X) stays false.
     */
    public boolean canAppointmentRequest(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.AppointmentRequests.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    /**
     * This and the remaining can... methods repeat the same null check and membership test, each
     * against its own access type.
     */
    public boolean canDoDirectScheduling(Id drId) {
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.DirectScheduling.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canDoOnlineConsult(Id drId) {
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.OnlineConsults.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canEVisits(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.Evisits.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canEmail(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.GeneralMessaging.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canEmailWithAttachments(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.Attachments.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canReferral(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.ReferralRequests.ordinal();
        return functionToProvider.get(key).contains(drId);
    }

    public boolean canRxRenewal(Id drId){
        if (drId == null) {
            return false;
        }
        int key = ProviderAccessType.PrescriptionRenewals.ordinal();
        return functionToProvider.get(key).contains(drId);
    }
}
