// Stand-in for Google Maps' OnMapLongClickListener: told of a long press on the map.
package com.google.android.gms.maps;

public interface h {
	void a(com.google.android.gms.maps.model.LatLng point);
}
