// Stand-in for Google Maps' creator loader: the in-process creator J (Play services are never missing here).
package com.google.android.gms.maps.z;

import android.content.Context;

public final class F {
	public static I a(Context context) throws com.google.android.gms.b.e {
		return new J();
	}
}
