// Stand-in for android-maps-utils' KmlContainer: a KML Document or Folder with its properties and contents.
package b.b.b.a.b.l;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class a_2 {
	final Map<String, String> properties = new LinkedHashMap<>();
	final List<a_2> containers = new ArrayList<>();
	final List<h> placemarks = new ArrayList<>();
	final List<c_2> overlays = new ArrayList<>();
	private final Map<String, n> styles;

	a_2(Map<String, n> styles) {
		this.styles = styles;
	}

	public boolean k() {
		return !properties.isEmpty();
	}

	public Iterable<String> f() {
		return properties.keySet();
	}

	public String a(String key) {
		return properties.get(key);
	}

	public boolean i() {
		return !containers.isEmpty();
	}

	public Iterable<a_2> a() {
		return containers;
	}

	public boolean j() {
		return !placemarks.isEmpty();
	}

	public Iterable<h> d() {
		return placemarks;
	}

	public Iterable<c_2> c() {
		return overlays;
	}

	/** The style with that styleUrl id ("#id"), from anywhere in the file. */
	public n b(String id) {
		return styles.get(id);
	}
}
