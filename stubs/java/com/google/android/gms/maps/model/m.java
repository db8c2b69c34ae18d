// Stand-in for Google Maps' PolygonOptions: points, stroke and fill of a new area.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class m {
	final List<LatLng> points = new ArrayList<>();
	int strokeColor = 0xff000000;
	int fillColor;
	float strokeWidth = 10f;

	public m a(LatLng point) {
		points.add(point);
		return this;
	}

	public m b(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public m a(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public m a(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}
}
