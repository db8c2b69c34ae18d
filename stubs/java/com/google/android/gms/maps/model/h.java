// Stand-in for Google Maps' LatLngBounds.Builder: the smallest bounds holding every included point.
package com.google.android.gms.maps.model;

public final class h {
	private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
	private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

	public h a(LatLng point) {
		south = Math.min(south, point.latitude);
		north = Math.max(north, point.latitude);
		// This stub takes plain least and greatest longitudes; the Google Maps builder extends the
		// shorter way across the antimeridian.
		west = Math.min(west, point.longitude);
		east = Math.max(east, point.longitude);
		return this;
	}

	public LatLngBounds a() {
		if (south > north) {
			throw new IllegalStateException("no included points");
		}
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}
}
