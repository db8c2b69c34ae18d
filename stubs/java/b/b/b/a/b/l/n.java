// Stand-in for android-maps-utils' KmlStyle: a KML style's line colour and width, as PolylineOptions.
package b.b.b.a.b.l;

import com.google.android.gms.maps.model.o;

public final class n {
	int lineColor = 0xff000000;
	float lineWidth = 10f;

	public o f() {
		return new o().a(lineColor).a(lineWidth);
	}
}
