// Stand-in for Play services' OnDelegateCreatedListener: told of the delegate once created.
package com.google.android.gms.c;

public interface n {
	void a(Object delegate);
}
