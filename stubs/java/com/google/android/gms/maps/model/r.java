// Stand-in for Google Maps' VisibleRegion: b is the near (bottom-left) corner, d the far (top-right) corner.
package com.google.android.gms.maps.model;

public final class r {
	public final LatLng b;
	public final LatLng d;

	public r(LatLng nearLeft, LatLng farRight) {
		this.b = nearLeft;
		this.d = farRight;
	}
}
