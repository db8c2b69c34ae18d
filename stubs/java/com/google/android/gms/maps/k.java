// Stand-in for Google Maps' OnMyLocationButtonClickListener: true consumes the click.
package com.google.android.gms.maps;

public interface k {
	boolean c();
}
