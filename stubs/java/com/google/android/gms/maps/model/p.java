// Stand-in for Google Maps' RuntimeRemoteException: a RemoteException rethrown unchecked.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class p extends RuntimeException {
	public p(RemoteException cause) {
		super(cause);
	}
}
