package com.lornevan.fmhmobile.library.displayable;

/**
 * Actionable entities.  May be an automation action, appointment action, or anything else you would want
 * the user to be able to take action on.
 *
 */
public abstract class Displayable<T>{

    private final T mObject;

    /**
     * @param object The object that actions can be performed on, such as an appointment or automation
     */
    public Displayable(T object){
        // Wrapping null is rejected at construction, so get() never returns null.
        if (object == null ) throw new NullPointerException("Actionables cannot point to null objects.");
        mObject = object;
    }

    /**
     * Allows usage of the object that this object is wrapping.
     *
     * @return the object which actionable is wrapping.
     */
    public final T get(){
        return mObject;
    }

    public abstract String getDisplayName();

    @Override
    public String toString(){
        // Lists and adapters that call toString show the subclass's display name.
        return getDisplayName();
    }
}
