// Stand-in for Play services' LocationServices: gives a location client of the device.
package com.google.android.gms.location;

import android.app.Activity;

public final class e {
	public static a_2 a(Activity activity) {
		return new a_2(activity);
	}
}
