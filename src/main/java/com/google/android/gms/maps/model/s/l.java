/*
 * Empty IInterface subtype for polygon delegates; m returns it and proxy n implements it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IInterface;

public abstract interface l
        extends IInterface {
}
