// Stand-in for Google Maps' BitmapDescriptorFactory: marker images from bitmaps and drawable resources.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b_2 {
	public static a_2 a(Bitmap bitmap) {
		return new a_2(bitmap, 0);
	}

	public static a_2 a(int resource) {
		return new a_2(null, resource);
	}
}
