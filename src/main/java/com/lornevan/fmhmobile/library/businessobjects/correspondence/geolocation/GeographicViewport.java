/*
 * Persisted rectangle described by a southwest corner and a northeast corner, each a
 * GeographicCoordinate. The constructor fills both corners with new empty coordinates, so the
 * getters return non-null objects unless a setter is later given null.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.geolocation;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public final class GeographicViewport extends BasePersistedObject
    {
	/**
	 * Each viewport creates its own two corner objects, so editing one viewport's corner never
	 * changes another viewport's corner.
	 */
	public GeographicViewport()
	    {
		setSouthwestCoordinate(new GeographicCoordinate());
		setNortheastCoordinate(new GeographicCoordinate());
	    }

	public GeographicCoordinate getNortheastCoordinate()
	    {
		return mNortheastCoordinate;
	    }

	public GeographicCoordinate getSouthwestCoordinate()
	    {
		return mSouthwestCoordinate;
	    }

	public void setNortheastCoordinate(GeographicCoordinate mNortheastCoordinate)
	    {
		if (this.mNortheastCoordinate != mNortheastCoordinate)
			this.mNortheastCoordinate = mNortheastCoordinate;
	    }

	public void setSouthwestCoordinate(GeographicCoordinate mSouthwestCoordinate)
	    {
		if (this.mSouthwestCoordinate != mSouthwestCoordinate)
			this.mSouthwestCoordinate = mSouthwestCoordinate;
	    }

	// <editor-fold desc="Schema Declarations">
	private GeographicCoordinate mSouthwestCoordinate;

	private GeographicCoordinate mNortheastCoordinate;
	// </editor-fold>
    }
