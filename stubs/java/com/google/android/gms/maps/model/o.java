// Stand-in for Google Maps' PolylineOptions: points, colour, width and geodesic flag of a new line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class o {
	final List<LatLng> points = new ArrayList<>();
	int color = 0xff000000;
	float width = 10f;
	boolean geodesic;

	public o a(LatLng point) {
		points.add(point);
		return this;
	}

	public o a(int color) {
		this.color = color;
		return this;
	}

	public o a(float width) {
		this.width = width;
		return this;
	}

	public o a(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public int b() {
		return color;
	}

	public List<LatLng> c() {
		return points;
	}
}
