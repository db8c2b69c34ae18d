/*
 * Returns true from c on every call and keeps no state.
 */
package mx.gob.taltetra.ubikags;

class MapAlwaysTrueListener implements com.google.android.gms.maps.k {
    MapAlwaysTrueListener(MapReadyCallback ignored) { }
    public boolean c() {
        return true;
    }
}
