/*
 * Empty IInterface subtype for polyline delegates; a_2 returns it and proxy o implements it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IInterface;

public interface b_2
        extends IInterface {
}
