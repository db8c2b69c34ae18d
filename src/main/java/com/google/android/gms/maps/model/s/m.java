/*
 * Turns an IBinder into an l: null gives null, a same-process l registered under the polygon
 * descriptor is returned directly, and any other binder is wrapped in proxy n.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.e.j3;

public abstract class m
        extends j3
        implements l {
    public static l a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
        if ((localInterface instanceof l)) {
            return (l) localInterface;
        }
        return new n(binder);
    }
}
