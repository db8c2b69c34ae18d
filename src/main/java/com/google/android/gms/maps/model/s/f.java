/*
 * Empty IInterface subtype for ground overlay delegates; g returns it and proxy h implements it.
 */
package com.google.android.gms.maps.model.s;

import android.os.IInterface;

public abstract interface f
        extends IInterface {
}
