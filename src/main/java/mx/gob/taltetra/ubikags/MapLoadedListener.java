/*
 * When b runs and a saved state bundle exists, moves the camera back to the latitude, longitude
 * and zoom stored under latitud_mapa, longitud_mapa and zoom_mapa. Without a bundle, the camera is
 * left alone.
 */
package mx.gob.taltetra.ubikags;

class MapLoadedListener implements com.google.android.gms.maps.g {

    MapLoadedListener(MapReadyCallback map) {this.map = map; }

    public void b() {

        if(map.savedState != null) {
            double latitude = map.savedState.getDouble("latitud_mapa");
            double longitude = map.savedState.getDouble("longitud_mapa");
            float zoom = map.savedState.getFloat("zoom_mapa");
            map.activity.map.b(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(latitude, longitude), zoom));
        }
    }

    final MapReadyCallback map;
}
