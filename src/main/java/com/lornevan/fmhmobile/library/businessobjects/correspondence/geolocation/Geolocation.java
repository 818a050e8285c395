/*
 * Persisted location pairing one GeographicCoordinate point with one GeographicViewport. The
 * constructor builds a new empty instance of each, and the viewport creates its own two empty
 * corners, so a new Geolocation holds three non-null coordinate objects whose latitude and
 * longitude are still null.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.geolocation;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public final class Geolocation extends BasePersistedObject
    {
	public Geolocation()
	    {
		setCoordinate(new GeographicCoordinate());
		setViewport(new GeographicViewport());
	    }

	public GeographicCoordinate getCoordinate()
	    {
		return mCoordinate;
	    }

	public GeographicViewport getViewport()
	    {
		return mViewport;
	    }

	public void setCoordinate(GeographicCoordinate mCoordinate)
	    {
		if (this.mCoordinate != mCoordinate)
			this.mCoordinate = mCoordinate;
	    }

	public void setViewport(GeographicViewport mViewport)
	    {
		if (this.mViewport != mViewport)
			this.mViewport = mViewport;
	    }

	// <editor-fold desc="Schema Declarations">
	private GeographicCoordinate mCoordinate;

	private GeographicViewport mViewport;
	// </editor-fold>
    }
