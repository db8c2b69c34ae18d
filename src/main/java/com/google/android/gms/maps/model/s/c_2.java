/*
 * Empty IInterface subtype for bitmap descriptor factory delegates; d_2 returns it and proxy e
 * implements it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IInterface;

public abstract interface c_2
        extends IInterface {
}
