package com.lornevan.fmhmobile.library.expandablelistitems;

import java.util.Objects;

/**
 * A list item that wraps a person object and the name shown for it. The name starts as the
 * object's string form and may be replaced, e.g. for a delegate entry.
 */
public class BasePersonAdapterItem<T> {

    private T mObject;
    private String mName;

    public BasePersonAdapterItem(final T object) {
        mObject = object;
        mName = String.valueOf(object);
    }

    public T getObject() {
        return mObject;
    }

    public void setObject(final T object) {
        mObject = object;
    }

    public String getName() {
        return mName;
    }

    public void setName(final String name) {
        mName = name;
    }

    /**
     * Items are equal when they wrap equal objects under the same name, so a provider and its
     * delegate entry stay apart.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof BasePersonAdapterItem)) {
            return false;
        }
        BasePersonAdapterItem<?> other = (BasePersonAdapterItem<?>) o;
        return Objects.equals(mObject, other.mObject) && Objects.equals(mName, other.mName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mName);
    }
}
