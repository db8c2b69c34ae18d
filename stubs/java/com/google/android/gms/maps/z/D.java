// Stand-in for Google Maps' UiSettings delegate: a is the my-location button flag, b the map toolbar flag.
package com.google.android.gms.maps.z;

import android.os.RemoteException;

public final class D implements g {
	private final Runnable changed;
	public boolean a = true;
	public boolean b = true;

	public D(Runnable changed) {
		this.changed = changed;
	}

	public void a(boolean enabled) throws RemoteException {
		a = enabled;
		changed.run();
	}

	public void b(boolean enabled) throws RemoteException {
		b = enabled;
		changed.run();
	}
}
