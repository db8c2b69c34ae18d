/*
 * Client proxy for a ground overlay delegate behind a binder. Calls that expect no answer go
 * through b, while calls that read a boolean or int go through a and recycle the reply after
 * reading it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.e.i3;
import com.google.android.gms.e.k3;

public final class h
        extends i3
        implements f {
    h(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

    public final void a(boolean enabled)
            throws RemoteException {
        Parcel data = i();
        k3.a(data, enabled);
        b(15, data);
    }

    public final boolean a(f other)
            throws RemoteException {
        Parcel data = i();
        // The other delegate is written into the request and the answer is read from the reply, so
        // equality is not decided locally.
        k3.a(data, other);
        Parcel reply = a(19, data);
        boolean result = k3.a(reply);
        reply.recycle();
        return result;
    }

    public final int j()
            throws RemoteException {
        Parcel reply = a(20, i());
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public final void k()
            throws RemoteException {
        b(1, i());
    }
}
