// Stand-in for Play services' IObjectWrapper type: an object passed through a binder.
package com.google.android.gms.c;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
