// Stand-in for Play services' FusedLocationProviderClient: answers with the LocationManager's last known fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.f.c_2;

public final class a_2 {
	private final Context context;

	a_2(Context context) {
		this.context = context;
	}

	/** getLastLocation: the GPS fix, else the network fix; null when there is none. */
	public c_2 e() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return new c_2(fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), null);
		} catch (SecurityException e) {
			return new c_2(null, e);
		}
	}
}
