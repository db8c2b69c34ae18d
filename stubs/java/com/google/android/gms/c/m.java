// Stand-in for Play services' ObjectWrapper: wraps an object as a binder and unwraps it again.
package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;

public final class m extends Binder implements a_2 {
	private final Object wrapped;

	private m(Object wrapped) {
		this.wrapped = wrapped;
	}

	public static a_2 a(Object object) {
		return new m(object);
	}

	public static Object b(a_2 wrapper) {
		return ((m) wrapper).wrapped;
	}

	public IBinder asBinder() {
		return this;
	}
}
