// Stand-in for Google Maps' CameraPosition: b is the target, c the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng b;
	public final float c;

	public CameraPosition(LatLng target, float zoom) {
		this.b = target;
		this.c = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + b + ", zoom=" + c + "}";
	}
}
