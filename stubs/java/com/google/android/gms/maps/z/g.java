// Stand-in for Google Maps' IUiSettingsDelegate type, implemented in-process by D.
package com.google.android.gms.maps.z;

public interface g {
}
