// Stand-in for Google Maps' CameraUpdate: computes a new camera position for a map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
	CameraPosition a(m map);
}
