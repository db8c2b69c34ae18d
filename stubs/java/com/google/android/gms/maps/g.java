// Stand-in for Google Maps' OnMapLoadedCallback: told once the map has been drawn.
package com.google.android.gms.maps;

public interface g {
	void b();
}
