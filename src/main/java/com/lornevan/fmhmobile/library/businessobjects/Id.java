/*
 * Wraps a UUID as the identifier for business objects, random by default or parsed from a string.
 * Equality with another Id compares UUIDs, and hashCode hashes the UUID's string form, which
 * agrees with it because equal UUIDs print identically. Ordering follows UUID.compareTo, and clone
 * makes a new Id around the same UUID.
 */
package com.lornevan.fmhmobile.library.businessobjects;

import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.OrganizationHIPAAStatus;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class Id extends BasePersistedObject implements Comparable<Id>, Cloneable, Serializable
{
    private UUID mValue;

    public static class IDList extends ArrayList<Id>{
    }

    public Id()
    {
        mValue = UUID.randomUUID();
    }

    public Id(UUID id){
        mValue = id;
    }

    public Id(String stringId)
    {
        // UUID.fromString throws IllegalArgumentException when the string is not a UUID in its
        // textual form.
        this(UUID.fromString(stringId));
    }

    /**
     * This overload is chosen when the argument's static type is Id; a null argument yields false.
     */
    public boolean equals(Id other)
    {
        return other != null && this.mValue.equals(other.mValue);
    }

    @Override
    public boolean equals(Object other)
    {
        // Also matches related objects by their organization id, application id or item id, so
        // equality here is not symmetric with their own equals.
        if (other instanceof Id)
            return mValue.equals(((Id)other).mValue);
        else if (other instanceof OrganizationHIPAAStatus)
            return mValue.equals(((OrganizationHIPAAStatus)other).getOrganizationId().mValue);
        else if (other instanceof PatientConnection)
            return mValue.equals(((PatientConnection)other).getOrganizationId().mValue);
        else if (other instanceof HealthcareAppPreference)
            return equals(((HealthcareAppPreference)other).getApplicationId());
        else if (other instanceof BaseIDItem)
            return mValue.toString().equals(((BaseIDItem) other).getId().toString());
        else
            return this.mValue.equals(other);
    }

    @Override
    public Id clone()
    {
        return new Id(mValue);
    }

    @Override
    public int compareTo(Id other)
    {
        // A null argument returns -1, so this id sorts before null.
        if (other == null)
            return -1;
        return this.mValue.compareTo(other.mValue);
    }

    public UUID getValue()
    {
        return mValue;
    }

    @Override
    public int hashCode()
    {
        return this.mValue.toString().hashCode();
    }

    public void setValue(UUID value)
    {
        // Compares references only, so a different but equal UUID is still stored. Changing the
        // value changes hashCode, so an Id should not be altered while it sits in a hash-based
        // collection.
        if (mValue != value)
        {
            mValue = value;
        }
    }

    public Id toId(String idString){
        return clone();
    }

    @Override
    public String toString(){
        return this.getValue().toString();
    }

}
