/*
 * Forwards two boolean settings to the delegate held in a, casting it to z.D for each call.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class y {
    private final com.google.android.gms.maps.z.g a;

    y(com.google.android.gms.maps.z.g settingsDelegate) {
        this.a = settingsDelegate;
    }

    public final void a(boolean enabled) {
        try {
            ((com.google.android.gms.maps.z.D) this.a).a(enabled);
            return;
        } catch (RemoteException remoteException) {
            // p needs no throws clause, so callers get an unchecked failure in place of
            // RemoteException; b does the same.
            throw new com.google.android.gms.maps.model.p(remoteException);
        }
    }

    public final void b(boolean enabled) {
        try {
            ((com.google.android.gms.maps.z.D) this.a).b(enabled);
            return;
        } catch (RemoteException remoteException) {
            throw new com.google.android.gms.maps.model.p(remoteException);
        }
    }
}
