/*
 * Client proxy for a polyline delegate behind a binder, built by a_2 when no same-process object
 * exists. Setters write one value into the parcel from i() and send it through b. Getters and the
 * equality check go through a and recycle the reply once the value is read.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.e.i3;
import com.google.android.gms.e.k3;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class o
        extends i3
        implements b_2 {
    o(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    public final void a(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        // a(float) and b(float), like the two boolean setters, carry the same kind of value and
        // differ only in code.
        b(5, data);
    }

    public final void a(int value)
            throws RemoteException {
        Parcel data = i();
        data.writeInt(value);
        b(7, data);
    }

    public final void a(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(17, data);
    }

    public final boolean a(b_2 other)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, other);
        Parcel reply = a(15, data);
        boolean result = k3.a(reply);
        reply.recycle();
        return result;
    }

    public final void b(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        b(9, data);
    }

    public final void b(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(11, data);
    }

    public final int j()
            throws RemoteException {
        Parcel reply = a(8, i());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final List k()
            throws RemoteException {
        Parcel reply = a(4, i());
        // createTypedArrayList returns null when the other side wrote a null list, so callers of k
        // must allow for null.
        ArrayList points = reply.createTypedArrayList(LatLng.CREATOR);
        reply.recycle();
        return points;
    }

    public final int l()
            throws RemoteException {
        // j and l both read an int, but under different codes.
        Parcel reply = a(16, i());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final void m()
            throws RemoteException {
        b(1, i());
    }
}
