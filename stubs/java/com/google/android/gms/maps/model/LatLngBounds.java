// Stand-in for Google Maps' LatLngBounds: b is the south-west corner, c the north-east corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng b;
	public final LatLng c;

	/**
	 * This stub does no check; Google Maps throws IllegalArgumentException when the south-west
	 * corner lies north of the north-east corner.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.b = southwest;
		this.c = northeast;
	}
}
