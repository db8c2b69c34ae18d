// Stand-in for Google Maps' BitmapDescriptor: a marker image, as a bitmap or a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class a_2 {
	public final Bitmap bitmap;
	public final int resource;

	a_2(Bitmap bitmap, int resource) {
		this.bitmap = bitmap;
		this.resource = resource;
	}
}
