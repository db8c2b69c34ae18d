// Stand-in for Play services' OnCompleteListener: told of a finished task.
package com.google.android.gms.f;

public interface a_2 {
	void a(c_2 task);
}
