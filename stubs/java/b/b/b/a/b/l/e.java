// Stand-in for android-maps-utils' KmlLineString: the points of a KML LineString.
package b.b.b.a.b.l;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class e {
	private final List<LatLng> points;

	e(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> d() {
		return points;
	}
}
