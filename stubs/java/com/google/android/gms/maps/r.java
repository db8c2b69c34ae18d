// Stand-in for a Google Maps listener interface that the app implements without methods.
package com.google.android.gms.maps;

public interface r {
}
