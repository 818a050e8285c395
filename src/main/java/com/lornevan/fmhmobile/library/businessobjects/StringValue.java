/*
 * Persisted wrapper around a single string, with a named list subclass for collections of such
 * wrappers.
 */
package com.lornevan.fmhmobile.library.businessobjects;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.util.ArrayList;

public final class StringValue extends BasePersistedObject
{
    private String mValue;

    public StringValue(String value){
        this.mValue = value;
    }

    public String getValue()
    {
        return mValue;
    }

    public void setValue(String value)
    {
        // Reference comparison; the field always ends up holding the argument.
        if (mValue != value)
            mValue = value;
    }

    public static class StringValueList extends ArrayList<StringValue>{

    }
}
