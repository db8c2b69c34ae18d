/*
 * Builds a delegate through the creator once both an activity and a listener are set. access$600
 * and a(listener) each store their value and then call i(), so whichever arrives second does the
 * work. Callbacks registered before that wait in list h and are handed to the new w in i().
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class x
        extends com.google.android.gms.c.c_2 {
    private final List h = new ArrayList();
    private final Fragment e;
    Activity g;
    private com.google.android.gms.c.n f;

    static void access$600(x target, Activity activity) {
        target.g = activity;
        target.i();
    }

    x(Fragment fragment) {
        this.e = fragment;
    }

    final void i() {
        // Returns early until both g and f are set, and whenever h() is already non-null.
        if ((this.g == null) || (this.f == null) || (h() != null)) {
            return;
        }
        try {
            n.a(this.g);
            com.google.android.gms.maps.z.I creator = com.google.android.gms.maps.z.F.a(this.g);
            com.google.android.gms.c.a_2 wrappedActivity = com.google.android.gms.c.m.a(this.g);
            com.google.android.gms.maps.z.J creatorProxy = (com.google.android.gms.maps.z.J) creator;
            com.google.android.gms.maps.z.f mapDelegate = creatorProxy.b(wrappedActivity);
            this.f.a(new w(this.e, mapDelegate));
            // Hand over the callbacks queued before the delegate existed.
            Iterator iterator = this.h.iterator();
            while (iterator.hasNext()) {
                OnStreetViewPanoramaReadyCallback callback = (OnStreetViewPanoramaReadyCallback) iterator.next();
                ((w) h()).a(callback);
            }
            // The list is cleared only after every callback has been handed over. If an exception
            // leaves the try early, the queue keeps its callbacks.
            this.h.clear();
            return;
        } catch (RemoteException remoteException) {
            // p needs no throws clause here, so it is unchecked and reaches callers in place of
            // RemoteException.
            throw new com.google.android.gms.maps.model.p(remoteException);
        } catch (com.google.android.gms.b.e unavailable) {
            // Play services are not available; the delegate stays unset.
        }
    }

    @Override
    protected final void a(com.google.android.gms.c.n listener) {
        this.f = listener;
        i();
    }

    public final void a(OnStreetViewPanoramaReadyCallback callback) {
        if (h() != null) {
            ((w) h()).a(callback);
        } else {
            this.h.add(callback);
        }
    }
}
