// Stand-in for Google Maps' OnMapClickListener: told of a tap on the map away from markers.
package com.google.android.gms.maps;

public interface f {
	void b(com.google.android.gms.maps.model.LatLng point);
}
