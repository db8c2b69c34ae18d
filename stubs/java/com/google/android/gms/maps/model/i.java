// Stand-in for Google Maps' Marker: a marker on the stand-in map; its public fields are read by the map view.
package com.google.android.gms.maps.model;

import java.util.List;

public final class i {
	private final String id;
	private final List<i> owner;
	private final Runnable changed;
	public LatLng position;
	public String title;
	public String snippet;
	public a_2 icon;
	public boolean draggable;
	public boolean visible = true;
	public boolean infoWindowShown;
	public float anchorU = 0.5f, anchorV = 1f, rotation;

	public i(String id, j options, List<i> owner, Runnable changed) {
		this.id = id;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.draggable = options.draggable;
		this.owner = owner;
		this.changed = changed;
	}

	public String a() {
		return id;
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return snippet;
	}

	public String d() {
		return title;
	}

	public void e() {
		owner.remove(this);
		changed.run();
	}

	public void f() {
		// Other markers keep their info windows shown here; Google Maps shows only one info window
		// at a time.
		infoWindowShown = true;
		changed.run();
	}

	public void a(boolean visible) {
		this.visible = visible;
		infoWindowShown &= visible;
		changed.run();
	}

	public void a(float u, float v) {
		anchorU = u;
		anchorV = v;
		changed.run();
	}

	public void a(a_2 icon) {
		this.icon = icon;
		changed.run();
	}

	public void a(LatLng position) {
		this.position = position;
		changed.run();
	}

	public void a(float rotation) {
		this.rotation = rotation;
		changed.run();
	}

	public void b(String title) {
		this.title = title;
		changed.run();
	}
}
