// Stand-in for Google Maps' StreetViewPanorama: keeps its position and camera and shows them in its view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanorama {
	final TextView view;
	private LatLng position;
	private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0f, 0f, 0f);

	public StreetViewPanorama(TextView view) {
		this.view = view;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		show();
	}

	/** The stand-in has a panorama at every point, so the search radius finds the point itself. */
	public void setPosition(LatLng position, int radius) {
		setPosition(position);
	}

	/** The stand-in turns at once. */
	public void animateTo(StreetViewPanoramaCamera camera, long durationMs) {
		this.camera = camera;
		show();
	}

	private void show() {
		view.setText(position == null ? "" : position.latitude + "," + position.longitude + " bearing " + camera.bearing
				+ " tilt " + camera.tilt + " zoom " + camera.zoom);
	}
}
