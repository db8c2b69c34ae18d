// Stand-in for Google Maps' MarkerOptions: position, title, snippet, icon and draggable flag of a new marker.
package com.google.android.gms.maps.model;

public final class j {
	LatLng position;
	String title;
	String snippet;
	a_2 icon;
	boolean draggable;

	public j a(LatLng position) {
		this.position = position;
		return this;
	}

	public j b(String title) {
		this.title = title;
		return this;
	}

	public j a(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public j a(a_2 icon) {
		this.icon = icon;
		return this;
	}

	public j a(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
