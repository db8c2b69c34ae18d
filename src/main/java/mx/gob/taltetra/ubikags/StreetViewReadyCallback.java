/*
 * Receives the street-level panorama once it is ready and stores it in VistaCalleActivity. On a
 * first start it places and aims the panorama, using the coordinates and camera values the
 * activity read from its intent.
 */
package mx.gob.taltetra.ubikags;

import android.os.Bundle;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

class StreetViewReadyCallback implements OnStreetViewPanoramaReadyCallback {

	final VistaCalleActivity activity;
	final Bundle bundle;

	StreetViewReadyCallback(VistaCalleActivity activity, Bundle bundle) {

		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {

		activity.streetView = panorama;
		// bundle is the activity's saved state; when it is non-null the activity is being
		// recreated, so position and camera are not reset.
		if (activity.streetView != null && bundle == null) {
			activity.streetView.setPosition(new LatLng(activity.latitude, activity.longitude));
			float zoom = activity.zoom;
			float tilt = activity.tilt;
			float bearing = activity.bearing;
			// The arguments are in the order zoom, tilt, bearing.
			StreetViewPanoramaCamera capabilities = new StreetViewPanoramaCamera(zoom, tilt, bearing);
			// The camera moves to the new view over 750 milliseconds instead of jumping.
			activity.streetView.animateTo(capabilities, 750);
		}
	}
}
