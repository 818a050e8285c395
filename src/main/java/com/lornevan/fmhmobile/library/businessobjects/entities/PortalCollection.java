package com.lornevan.fmhmobile.library.businessobjects.entities;

import java.util.List;

/**
 * The portal's wrapper around a list of items; the list may be null when the portal sends none.
 */
public class PortalCollection<T>
{
    public List<T> mCollection;
}
