// Stand-in for android-maps-utils' KmlPlacemark: properties, geometry and style id of a KML Placemark.
package b.b.b.a.b.l;

import java.util.LinkedHashMap;
import java.util.Map;

public final class h {
	final Map<String, String> properties = new LinkedHashMap<>();
	Object geometry;
	String styleId;

	public boolean e() {
		return !properties.isEmpty();
	}

	/** The properties as Map entries (name, description, ExtendedData values...). */
	public Iterable c() {
		return properties.entrySet();
	}

	/** The geometry: b.b.b.a.b.e for a Point, e for a LineString, null otherwise. */
	public Object a() {
		return geometry;
	}

	/** The styleUrl as written, e.g. "#ruta1". */
	public String j() {
		return styleId;
	}
}
