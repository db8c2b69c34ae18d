// Stand-in for Google Maps' OnStreetViewPanoramaReadyCallback: handed the panorama once it exists.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
	void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
