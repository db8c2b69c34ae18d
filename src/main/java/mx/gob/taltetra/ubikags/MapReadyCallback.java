/*
 * Sets up the map when a receives it. It stores the map and its view on the activity, and makes
 * the two a(true) calls only when fine location permission is granted. It registers one listener
 * of each kind, each holding this callback, then restores the saved map type or moves to a fixed
 * default position at zoom 12. MapLoadedListener reads the saved bundle kept here to restore the
 * camera.
 */
package mx.gob.taltetra.ubikags;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

class MapReadyCallback implements com.google.android.gms.maps.o {
    MapReadyCallback(MapaActivity activity, com.google.android.gms.maps.v mapView, Bundle savedStateInstance) {
        this.activity = activity;
        this.mapView = mapView;
        savedState = savedStateInstance;
    }
    public void a(com.google.android.gms.maps.m map) {

        activity.map = map;
        activity.mapContainer = mapView.getView();

        // The button gets 10 and 10 times density, so 20 pixels with density 2.0; the marker
        // handlers later pass the panel height instead.
        MapaActivity.moveLocationButton(activity, 10,(int) (10 * activity.displayMetrics.density));
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            activity.map.a(true);
            activity.map.e().a(true);
        }
        activity.map.e().b(false);

        activity.map.a(0, 100, 0, 0);
        activity.map.a(new MapAlwaysTrueListener(this));

        activity.map.a(new MapCameraChangeListener(this));

        activity.map.a(new MapMarkerClickListener(this));

        activity.map.a(new MapMarkerResetListener(this));

        activity.map.a(new MapLongClickListener(this));

        activity.map.a(new MapClickListener(this));

        // With a saved state only the map type is set here; the camera position is restored by
        // MapLoadedListener.
        if (savedState != null)
            activity.map.a(savedState.getInt("tipo_mapa"));
        else
            activity.map.b(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(21.880577, -102.296769), 12));

        activity.map.a(new MapLoadedListener(this));
    }
    final com.google.android.gms.maps.v mapView;
    final MapaActivity activity;
    final Bundle savedState;
}
