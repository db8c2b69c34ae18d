// Stand-in for Google Maps' CameraUpdateFactory: camera moves the app asks for, computed with the map's projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return map -> new CameraPosition(target, zoom);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// Before the map view is laid out, this stub fits the bounds to the display size; Google
		// Maps throws IllegalStateException instead.
		return map -> map.fit(bounds, map.width() - map.padLeft - map.padRight, map.height() - map.padTop - map.padBottom, padding);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return map -> map.fit(bounds, width, height, padding);
	}

	public static CameraUpdate scrollBy(float x, float y) {
		return map -> new CameraPosition(map.fromScreen(map.centerX() + x, map.centerY() + y), map.a().c);
	}
}
