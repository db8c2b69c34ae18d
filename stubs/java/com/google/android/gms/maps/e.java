// Stand-in for Google Maps' OnCameraChangeListener: told of each new camera position.
package com.google.android.gms.maps;

public interface e {
	void a(com.google.android.gms.maps.model.CameraPosition position);
}
