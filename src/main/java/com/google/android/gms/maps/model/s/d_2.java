/*
 * Turns an IBinder into a c_2: null gives null, a same-process c_2 registered under the bitmap
 * descriptor factory descriptor is returned directly, and any other binder is wrapped in proxy e.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.e.j3;

public abstract class d_2
        extends j3
        implements c_2 {
    public static c_2 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if ((localInterface instanceof c_2)) {
            return (c_2) localInterface;
        }
        return new e(binder);
    }
}
