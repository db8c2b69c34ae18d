/*
 * Client proxy for a bitmap descriptor factory behind a binder: each method writes its one
 * argument into the parcel from i(), sends it through a under its own code, and passes the strong
 * binder read from the reply to c.m.a.
 */
package com.google.android.gms.maps.model.s;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.e.i3;
import com.google.android.gms.e.k3;

public final class e
        extends i3
        implements c_2 {
    e(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    public final com.google.android.gms.c.a_2 a(float value)
            throws RemoteException {
        Parcel data = i();
        data.writeFloat(value);
        // Code and write order must match what the receiving side reads; the three overloads
        // differ only in these two things.
        Parcel reply = a(5, data);
        com.google.android.gms.c.a_2 result = com.google.android.gms.c.m.a(reply.readStrongBinder());
        // Recycle only after the binder has been read, because the parcel must not be used once it
        // is recycled.
        reply.recycle();
        return result;
    }

    public final com.google.android.gms.c.a_2 a(int value)
            throws RemoteException {
        Parcel data = i();
        data.writeInt(value);
        Parcel reply = a(1, data);
        com.google.android.gms.c.a_2 result = com.google.android.gms.c.m.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final com.google.android.gms.c.a_2 a(Bitmap bitmap)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, bitmap);
        Parcel reply = a(6, data);
        com.google.android.gms.c.a_2 result = com.google.android.gms.c.m.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
