// Stand-in for Play services' DeferredLifecycleHelper: holds the delegate that a(listener) creates.
package com.google.android.gms.c;

public abstract class c_2 {
	private Object delegate;

	protected abstract void a(n listener);

	public final Object h() {
		return delegate;
	}

	/** onCreate: asks for the delegate, once. */
	public final void b() {
		if (delegate == null) {
			a(created -> delegate = created);
		}
	}
}
