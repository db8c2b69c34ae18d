// Stand-in for android-maps-utils' KmlGroundOverlay: image URL, LatLonBox and properties of a KML GroundOverlay.
package b.b.b.a.b.l;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
	final Map<String, String> properties = new LinkedHashMap<>();
	String href;
	double north, south, east, west;

	public String b() {
		return href;
	}

	public LatLngBounds c() {
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}

	public Iterable<String> d() {
		return properties.keySet();
	}

	public String a(String key) {
		return properties.get(key);
	}
}
