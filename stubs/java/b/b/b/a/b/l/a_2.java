// Stand-in for android-maps-utils' KmlContainer: a KML Document or Folder with its contents.
package b.b.b.a.b.l;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class a_2 {
	final List<a_2> containers = new ArrayList<>();
	final List<h> placemarks = new ArrayList<>();
	private final Map<String, n> styles;

	a_2(Map<String, n> styles) {
		this.styles = styles;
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

	/** The style with that styleUrl id ("#id"), from anywhere in the file. */
	public n b(String id) {
		return styles.get(id);
	}
}
