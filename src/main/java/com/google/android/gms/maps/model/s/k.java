/*
 * Client proxy for a marker delegate behind a binder. Setters write their arguments into the
 * parcel from i() and send it through b without reading a reply. Getters send an empty request
 * through a, read one value from the returned reply and then recycle it. Overloads that share an
 * argument type, such as a(float) and b(float), differ only in the code they send.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.e.i3;
import com.google.android.gms.e.k3;
import com.google.android.gms.maps.model.LatLng;

public final class k
        extends i3
        implements i {
    k(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    public final void a(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        b(22, data);
    }

    public final void a(float x, float y)
            throws RemoteException {
        // x is written before y and the receiving side reads them in that order, so swapping these
        // lines swaps the two values.
        Parcel data = i();
        data.writeFloat(x);
        data.writeFloat(y);
        b(19, data);
    }

    public final void a(com.google.android.gms.c.a_2 wrapper)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, wrapper);
        b(18, data);
    }

    public final void a(String text)
            throws RemoteException {
        Parcel data = i();
        // Parcel.writeString accepts null, so a null text is sent rather than failing here.
        data.writeString(text);
        b(7, data);
    }

    public final boolean g(i other)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, other);
        Parcel reply = a(16, data);
        boolean result = k3.a(reply);
        reply.recycle();
        return result;
    }

    public final void b(String text)
            throws RemoteException {
        Parcel data = i();
        data.writeString(text);
        b(5, data);
    }

    public final String j()
            throws RemoteException {
        Parcel reply = a(2, i());
        // readString gives null if the other side wrote a null string; j, m and l all read their
        // result this way.
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    public final void c(LatLng position)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, position);
        b(3, data);
    }

    public final void a(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(14, data);
    }

    public final void b(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        b(27, data);
    }

    public final void o()
            throws RemoteException {
        // o and p both send an empty request and are told apart only by their code.
        b(1, i());
    }

    public final void p()
            throws RemoteException {
        b(11, i());
    }

    public final String m()
            throws RemoteException {
        Parcel reply = a(6, i());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    public final LatLng k()
            throws RemoteException {
        Parcel reply = a(4, i());
        // The position is read with LatLng.CREATOR before the reply is recycled.
        LatLng position = (LatLng) k3.a(reply, LatLng.CREATOR);
        reply.recycle();
        return position;
    }

    public final int n()
            throws RemoteException {
        Parcel reply = a(17, i());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final String l()
            throws RemoteException {
        Parcel reply = a(8, i());
        String result = reply.readString();
        reply.recycle();
        return result;
    }
}
