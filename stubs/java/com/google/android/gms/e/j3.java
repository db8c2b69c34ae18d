// Stand-in for Play services' binder stub base: a local binder.
package com.google.android.gms.e;

import android.os.Binder;

public abstract class j3 extends Binder {
}
