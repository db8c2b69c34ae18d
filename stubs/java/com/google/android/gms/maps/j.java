// Stand-in for Google Maps' OnMarkerDragListener: a while dragging, b at drag end, c at drag start.
package com.google.android.gms.maps;

public interface j {
	void a(com.google.android.gms.maps.model.i marker);

	void b(com.google.android.gms.maps.model.i marker);

	void c(com.google.android.gms.maps.model.i marker);
}
