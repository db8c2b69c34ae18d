/*
 * Turns an IBinder into an i: null gives null, a same-process i registered under the marker
 * descriptor is returned directly, and any other binder is wrapped in proxy k.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.e.j3;

public abstract class j
        extends j3
        implements i {
    public static i a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if ((localInterface instanceof i)) {
            return (i) localInterface;
        }
        return new k(binder);
    }
}
