// Stand-in for Play services' GooglePlayServicesNotAvailableException.
package com.google.android.gms.b;

public final class e extends Exception {
}
