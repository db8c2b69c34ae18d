// Stand-in for Google Maps' Street View fragment delegate wrapper: hands its panorama to callbacks and gives its view.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;
import android.view.View;

final class w {
	private final com.google.android.gms.maps.z.f delegate;

	w(Fragment fragment, com.google.android.gms.maps.z.f delegate) {
		this.delegate = delegate;
	}

	void a(OnStreetViewPanoramaReadyCallback callback) {
		callback.onStreetViewPanoramaReady(delegate.a());
	}

	View b() {
		return delegate.a().view;
	}
}
