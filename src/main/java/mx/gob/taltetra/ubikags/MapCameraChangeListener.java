/*
 * Each call to a with a camera position sets the activity's cameraMoved flag to false, reaching
 * the activity through the stored callback.
 */
package mx.gob.taltetra.ubikags;

import com.google.android.gms.maps.model.CameraPosition;

class MapCameraChangeListener implements com.google.android.gms.maps.e {
    MapCameraChangeListener(MapReadyCallback map) { this.map = map; }
    public void a(CameraPosition cameraPosition) {
        this.map.activity.cameraMoved = false;
    }
    final MapReadyCallback map;
}
