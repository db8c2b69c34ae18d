/*
 * Client proxy for a polygon delegate behind a binder. Setters write one float, int or boolean
 * into the parcel from i() and send it through b. Getters and the equality check go through a and
 * recycle the reply once the value is read.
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

public final class n
        extends i3
        implements l {
    n(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }

    public final void a(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        // a(float) and b(float) send the same kind of value under different codes, as do the int
        // and boolean pairs, so only the code decides which remote property is set.
        b(7, data);
    }

    public final void a(int value)
            throws RemoteException {
        Parcel data = i();
        data.writeInt(value);
        b(11, data);
    }

    public final void a(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(21, data);
    }

    public final boolean a(l other)
            throws RemoteException {
        Parcel data = i();
        // Equality is read from the reply, not decided locally.
        k3.a(data, other);
        Parcel reply = a(19, data);
        boolean result = k3.a(reply);
        reply.recycle();
        return result;
    }

    public final void b(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        b(13, data);
    }

    public final void l()
            throws RemoteException {
        b(1, i());
    }

    public final void b(int value)
            throws RemoteException {
        Parcel data = i();
        data.writeInt(value);
        b(9, data);
    }

    public final void b(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(15, data);
    }

    public final List j()
            throws RemoteException {
        Parcel reply = a(4, i());
        // createTypedArrayList returns null when the other side wrote a null list, so callers of j
        // must allow for null.
        ArrayList points = reply.createTypedArrayList(LatLng.CREATOR);
        reply.recycle();
        return points;
    }

    public final int k()
            throws RemoteException {
        Parcel reply = a(20, i());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
