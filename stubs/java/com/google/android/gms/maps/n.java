// Stand-in for Google Maps' MapsInitializer: the stand-in map needs nothing loaded, so it answers success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class n {
	public static int a(Context context) {
		return 0;
	}
}
