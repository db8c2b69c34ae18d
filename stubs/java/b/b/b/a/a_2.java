// Stand-in for the app's shrunk android-maps-utils entry: hands each call on to the real PolyUtil and SphericalUtil.
package b.b.b.a;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public final class a_2 {
	public static List<LatLng> a(String encodedPath) {
		return PolyUtil.decode(encodedPath);
	}

	public static boolean a(LatLng point, List<LatLng> path, boolean geodesic, double tolerance) {
		return PolyUtil.isLocationOnPath(point, path, geodesic, tolerance);
	}

	public static double a(LatLng point, LatLng start, LatLng end) {
		return PolyUtil.distanceToLine(point, start, end);
	}

	public static boolean a(LatLng point, List<LatLng> polygon, boolean geodesic) {
		return PolyUtil.containsLocation(point, polygon, geodesic);
	}

	public static double a(LatLng from, LatLng to) {
		return SphericalUtil.computeDistanceBetween(from, to);
	}

	public static double b(LatLng from, LatLng to) {
		return SphericalUtil.computeHeading(from, to);
	}
}
