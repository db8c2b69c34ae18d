/*
 * Turns an IBinder into an f: null gives null, a same-process f registered under the ground
 * overlay descriptor is returned directly, and any other binder is wrapped in proxy h.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.e.j3;

public abstract class g
        extends j3
        implements f {
    public static f a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
        if ((localInterface instanceof f)) {
            return (f) localInterface;
        }
        return new h(binder);
    }
}
