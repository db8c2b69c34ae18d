// Stand-in for Google Maps' ICreator type, implemented in-process by J.
package com.google.android.gms.maps.z;

public interface I {
}
