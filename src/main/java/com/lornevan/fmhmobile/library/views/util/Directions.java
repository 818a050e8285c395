/*
 * Opens a map for an address: it first tries a geo: URI that any installed map app can handle, and
 * if no activity accepts it, it falls back to a web directions URL.
 */
package com.lornevan.fmhmobile.library.views.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address.Address;

public class Directions {
	public static Intent getMapsDirectionsIntent(Address address){
		// geo:0,0 with a q query asks the map app to search for the encoded address text instead
		// of a coordinate.
		Uri uri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(address.toString(false))));
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static Intent getWebDirectionsIntent(Address address){
		// Only the destination (daddr) is given, so the map service picks the starting point.
		Uri uri = Uri.parse(String.format("http://maps.google.com/maps?f=d&daddr=%s", Uri.encode(address.toString(false))));
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static void showMap(Activity activity, Address address){
		try{
			activity.startActivity(getMapsDirectionsIntent(address));
		} catch (ActivityNotFoundException ex){
			// Both intents use the same address text from toString(false).
			activity.startActivity(getWebDirectionsIntent(address));
		}
	}

}
