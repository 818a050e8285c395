/*
 * Lets callers publish a value they already hold through the same request pipeline as fetched
 * data. create binds the value to the session event bus, doGet simply returns it, and isSticky
 * returning true marks the response as sticky.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

// Hands the given item back as a sticky response without any web or DB work
public class PassedItemPopulator<T> extends ParameterizedGetWebRequest<GenericParameterObject<T>, T> {

    /**
     * The return type is raw, so callers get no compile-time type for the item.
     */
    public static <T> PassedItemPopulator create(T toPassThrough) {
        GenericParameterObject<T> parameter = new GenericParameterObject<>(SessionState.getEventBus(), toPassThrough);
        PassedItemPopulator<T> result = new PassedItemPopulator<>();
        result.setParameter(parameter);
        return result;
    }

    @Override
    protected void clearCache() {
    }

    @Override
    public boolean isSticky() {
        return true;
    }

    @Override
    protected T doGet() {
        return getParameter().getParameterObject();
    }
}
