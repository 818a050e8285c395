/*
 * Persisted value object holding a latitude and a longitude as nullable Double wrappers. Both
 * start null and change only through their setters, which leave the field holding the reference
 * passed in.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.geolocation;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public final class GeographicCoordinate extends BasePersistedObject
    {
	public Double getLatitude()
	    {
		return mLatitude;
	    }

	public Double getLongitude()
	    {
		return mLongitude;
	    }

	public void setLatitude(Double mLatitude)
	    {
		if (this.mLatitude != mLatitude)
			this.mLatitude = mLatitude;
	    }

	public void setLongitude(Double mLongitude)
	    {
		if (this.mLongitude != mLongitude)
			this.mLongitude = mLongitude;
	    }

	// <editor-fold desc="Schema Declarations">
	private Double mLatitude;

	private Double mLongitude;
	// </editor-fold>
    }
