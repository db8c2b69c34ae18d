// Stand-in for Google Maps' Polygon: an area on the stand-in map; its public fields are read by the map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class l {
	private final List<l> owner;
	private final Runnable changed;
	public final List<LatLng> points;
	public int strokeColor;
	public int fillColor;
	public float strokeWidth;
	public boolean visible = true;

	/**
	 * Built directly here, whereas real polygons come only from the map's addPolygon.
	 */
	public l(m options, List<l> owner, Runnable changed) {
		this.points = new ArrayList<>(options.points);
		this.strokeColor = options.strokeColor;
		this.fillColor = options.fillColor;
		this.strokeWidth = options.strokeWidth;
		this.owner = owner;
		this.changed = changed;
	}

	public List<LatLng> a() {
		return points;
	}

	public void a(int fillColor) {
		this.fillColor = fillColor;
		changed.run();
	}

	public void b(int strokeColor) {
		this.strokeColor = strokeColor;
		changed.run();
	}

	public void a(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		changed.run();
	}

	public void b(boolean visible) {
		this.visible = visible;
		changed.run();
	}

	public void b() {
		owner.remove(this);
		changed.run();
	}
}
