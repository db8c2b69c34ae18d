// Stand-in for android-maps-utils' KmlLayer: parses KML (XmlPullParser) and adds or removes its lines and points on the stand-in map.
package b.b.b.a.b.l;

import android.content.Context;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class d_2 {
	private static final List<String> PROPERTIES = Arrays.asList("name", "description", "visibility", "open", "address", "phoneNumber");
	private final com.google.android.gms.maps.m map;
	private final Map<String, n> styles = new HashMap<>();
	private final a_2 top = new a_2(styles);
	private final List<Object> shown = new ArrayList<>();

	/**
	 * The context is ignored here, whereas the library's layer uses it to load icon images;
	 * nothing reaches the map until h() runs.
	 */
	public d_2(com.google.android.gms.maps.m map, InputStream stream, Context context) throws XmlPullParserException, IOException {
		this.map = map;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(stream, null);
		readContainer(parser, top);
	}

	public Iterable<a_2> b() {
		return top.containers;
	}

	public boolean e() {
		return top.i();
	}

	public Iterable<h> c() {
		return top.placemarks;
	}

	public boolean i() {
		return top.j();
	}

	/** Adds every line (in its style's colour) and point (titled by its name) of the file to the map. */
	public void h() {
		add(top);
	}

	/** Removes what h() added. */
	public void g() {
		for (Object item : shown) {
			if (item instanceof com.google.android.gms.maps.model.n) {
				((com.google.android.gms.maps.model.n) item).c();
			} else {
				((com.google.android.gms.maps.model.i) item).e();
			}
		}
		shown.clear();
	}

	private void add(a_2 container) {
		for (h placemark : container.placemarks) {
			if (placemark.geometry instanceof e) {
				n style = styles.get(placemark.styleId);
				com.google.android.gms.maps.model.o options = style != null ? style.f() : new com.google.android.gms.maps.model.o();
				for (LatLng point : ((e) placemark.geometry).d()) {
					options.a(point);
				}
				shown.add(map.a(options));
			} else if (placemark.geometry instanceof b.b.b.a.b.e) {
				shown.add(map.a(new com.google.android.gms.maps.model.j().a(((b.b.b.a.b.e) placemark.geometry).position)
						.b(placemark.properties.get("name"))));
			}
		}
		for (a_2 child : container.containers) {
			add(child);
		}
	}

	/** Moves to the next start tag inside the element open at depth; false once that element ends. */
	private static boolean next(XmlPullParser parser, int depth) throws XmlPullParserException, IOException {
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				return true;
			}
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return false;
			}
		}
		return false;
	}

	private void readContainer(XmlPullParser parser, a_2 container) throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			String tag = parser.getName();
			if (tag.equals("Document") || tag.equals("Folder")) {
				a_2 child = new a_2(styles);
				readContainer(parser, child);
				container.containers.add(child);
			} else if (tag.equals("Placemark")) {
				h placemark = new h();
				readFeature(parser, placemark.properties, placemark);
				container.placemarks.add(placemark);
			} else if (tag.equals("Style")) {
				readStyle(parser);
			}
		}
	}

	private void readFeature(XmlPullParser parser, Map<String, String> properties, h placemark)
			throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		String geometry = null;
		String dataName = null;
		while (next(parser, depth)) {
			String tag = parser.getName();
			if (PROPERTIES.contains(tag)) {
				properties.put(tag, parser.nextText().trim());
			} else if (tag.equals("Data")) {
				dataName = parser.getAttributeValue(null, "name");
			} else if (tag.equals("value") && dataName != null) {
				properties.put(dataName, parser.nextText().trim());
			} else if (tag.equals("Point") || tag.equals("LineString") || tag.equals("Polygon")) {
				geometry = tag;
			} else if (tag.equals("coordinates")) {
				List<LatLng> points = coordinates(parser.nextText());
				if ("Point".equals(geometry) && !points.isEmpty()) {
					placemark.geometry = new b.b.b.a.b.e(points.get(0));
				} else if ("LineString".equals(geometry)) {
					placemark.geometry = new e(points);
				}
			} else if (tag.equals("styleUrl")) {
				placemark.styleId = parser.nextText().trim();
			}
		}
	}

	/** A Style with an id: its LineStyle colour (KML aabbggrr, turned into ARGB) and width. */
	private void readStyle(XmlPullParser parser) throws XmlPullParserException, IOException {
		String id = parser.getAttributeValue(null, "id");
		n style = new n();
		int depth = parser.getDepth();
		while (next(parser, depth)) {
			if (parser.getName().equals("LineStyle")) {
				int lineDepth = parser.getDepth();
				while (next(parser, lineDepth)) {
					if (parser.getName().equals("color")) {
						long abgr = Long.parseLong(parser.nextText().trim(), 16);
						style.lineColor = (int) ((abgr & 0xff00ff00L) | ((abgr & 0xff) << 16) | ((abgr >> 16) & 0xff));
					} else if (parser.getName().equals("width")) {
						style.lineWidth = Float.parseFloat(parser.nextText().trim());
					}
				}
			}
		}
		if (id != null) {
			styles.put("#" + id, style);
		}
	}

	/** KML coordinates: "longitude,latitude[,altitude]" tuples separated by white space. */
	private static List<LatLng> coordinates(String text) {
		List<LatLng> points = new ArrayList<>();
		for (String tuple : text.trim().split("\\s+")) {
			String[] parts = tuple.split(",");
			if (parts.length >= 2) {
				points.add(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
			}
		}
		return points;
	}
}
