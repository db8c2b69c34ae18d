// Stand-in for Google Maps' OnMarkerClickListener: told of a tap on a marker; true consumes it.
package com.google.android.gms.maps;

public interface i {
	boolean a(com.google.android.gms.maps.model.i marker);
}
