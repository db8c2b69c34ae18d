// Stand-in for android-maps-utils' KML Point geometry: one position.
package b.b.b.a.b;

import com.google.android.gms.maps.model.LatLng;

public final class e {
	public final LatLng position;

	public e(LatLng position) {
		this.position = position;
	}
}
