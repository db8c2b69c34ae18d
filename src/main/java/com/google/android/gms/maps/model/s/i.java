/*
 * Empty IInterface subtype for marker delegates; j returns it and proxy k implements it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IInterface;

public abstract interface i
        extends IInterface {
}
