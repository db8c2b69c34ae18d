/*
 * Turns an IBinder into a b_2: null gives null, a same-process b_2 registered under the polyline
 * descriptor is returned directly, and any other binder is wrapped in proxy o.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.e.j3;

public abstract class a_2
        extends j3
        implements b_2 {
    public static b_2 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
        if ((localInterface instanceof b_2)) {
            return (b_2) localInterface;
        }
        return new o(binder);
    }
}
