// Stand-in for Google Maps' Polyline: a line on the stand-in map; its public fields are read by the map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class n {
	private final List<n> owner;
	private final Runnable changed;
	public final List<LatLng> points;
	public int color;
	public float width;
	public boolean visible = true;

	public n(o options, List<n> owner, Runnable changed) {
		// Drops the geodesic flag, so lines are always drawn straight and never curved as
		// geodesic.
		this.points = new ArrayList<>(options.points);
		this.color = options.color;
		this.width = options.width;
		this.owner = owner;
		this.changed = changed;
	}

	public int a() {
		return color;
	}

	public void a(int color) {
		this.color = color;
		changed.run();
	}

	public void a(float width) {
		this.width = width;
		changed.run();
	}

	public List<LatLng> b() {
		return points;
	}

	public void b(boolean visible) {
		this.visible = visible;
		changed.run();
	}

	public void c() {
		owner.remove(this);
		changed.run();
	}
}
