// Stand-in for Google Maps' Projection: the visible region of the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.r;

public final class Projection {
	private final m map;

	Projection(m map) {
		this.map = map;
	}

	public r a() {
		return new r(map.fromScreen(0, map.height()), map.fromScreen(map.width(), 0));
	}
}
