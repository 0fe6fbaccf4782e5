/*
 * Turns an integer error code into a localized, user-facing message. A single switch picks a
 * string resource for the code, and any code it does not recognize gets a generic message, so
 * callers always receive some text.
 */
package com.selsadex.tnp.utils.locations;

import android.content.Context;
import android.content.res.Resources;

import com.selsadex.tnp.R;

/**
 * Static functions that contain error messages to display to the
 * user when a location fix cannot be obtained.
 */
public class LocationServiceErrorMessages {
	
	private LocationServiceErrorMessages() {
		// stops instantiation
	}

	/**
	 * Returns error string for the specified code.
	 */
	public static String getErrorString(Context context, int errorCode) {
		
		String errorString;
		
		// Strings are read through the given context's resources, so they follow that context's
		// current locale.
		Resources mResources = context.getResources(); 
		
		// Each of the codes 1 through 11 has its own message, and the break after each case keeps
		// a match from falling through into the next one.
		switch (errorCode) {
		case 1:
			errorString = mResources.getString(R.string.connection_error_missing);
			break;
		case 2:
			errorString = mResources.getString(R.string.connection_error_outdated);
			break;
		case 3:
			errorString = mResources.getString(R.string.connection_error_disabled);
			break;
		case 4:
			errorString = mResources.getString(R.string.connection_error_sign_in_required);
			break;
		case 5:
			errorString = mResources.getString(R.string.connection_error_invalid_account);
			break;
		case 6:
			errorString = mResources.getString(R.string.connection_error_needs_resolution);
			break;
		case 7:
			errorString = mResources.getString(R.string.connection_error_network);
			break;
		case 8:
			errorString = mResources.getString(R.string.connection_error_internal);
			break;
		case 9:
			errorString = mResources.getString(R.string.connection_error_invalid);
			break;
		case 10:
			errorString = mResources.getString(R.string.connection_error_misconfigured);
			break;
		case 11:
			errorString = mResources.getString(R.string.connection_error_license_check_failed);
			break;
		// Any code outside 1 to 11 lands here, including 0, negative values and 12 or higher, so
		// callers never get a null message.
		default:
			errorString = mResources.getString(R.string.connection_error_unknown);
			break;
		}
		return errorString;
	}
}
