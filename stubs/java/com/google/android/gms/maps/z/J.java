// Stand-in for Google Maps' creator: makes the Street View panorama delegate for an activity.
package com.google.android.gms.maps.z;

import android.content.Context;
import android.os.RemoteException;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;

public final class J implements I {
	public f b(com.google.android.gms.c.a_2 activity) throws RemoteException {
		return new f(new StreetViewPanorama(new TextView((Context) com.google.android.gms.c.m.b(activity))));
	}
}
