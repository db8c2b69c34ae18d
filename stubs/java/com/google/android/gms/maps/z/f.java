// Stand-in for Google Maps' Street View panorama fragment delegate: holds the panorama.
package com.google.android.gms.maps.z;

import com.google.android.gms.maps.StreetViewPanorama;

public final class f {
	private final StreetViewPanorama panorama;

	public f(StreetViewPanorama panorama) {
		this.panorama = panorama;
	}

	public StreetViewPanorama a() {
		return panorama;
	}
}
