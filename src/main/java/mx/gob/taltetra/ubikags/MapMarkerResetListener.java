/*
 * Only b does work. When both origin and destination markers exist, it opens the local store,
 * drops the current route line, resets stored selections and closes the store. It then highlights
 * the icon for the current travel mode and refreshes the destination's address panel. a and c are
 * empty.
 */
package mx.gob.taltetra.ubikags;

import android.widget.TextView;

import android.database.SQLException;

import mx.gob.taltetra.ubikags.db.LocalDataStore;

class MapMarkerResetListener implements com.google.android.gms.maps.j {

    MapMarkerResetListener(MapReadyCallback map) { this.map = map; }

    public void a(com.google.android.gms.maps.model.i marker) {  }

    public void b(com.google.android.gms.maps.model.i marker) {
        if (map.activity.originMarker != null && map.activity.destinationMarker != null) {

            // The store is created on the first call that needs it and then reused from the
            // activity.
            if (map.activity.database == null)
                map.activity.database = new LocalDataStore(map.activity);

            // A SQLException from open is printed and swallowed, so resetSelections and close
            // still run afterwards.
            try {
                map.activity.database.open();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The reference is set to null after b(false), so later checks find no route polyline.
            if (map.activity.routePolyline != null) {
                map.activity.routePolyline.b(false);
                map.activity.routePolyline = null;
            }

            map.activity.database.resetSelections();

            map.activity.database.close();

            // Modes 0 and 1 both select the car icon; values outside 0 to 4 leave the icons
            // unchanged.
            if (map.activity.travelMode == 0 || map.activity.travelMode == 1) {
                map.activity.selectCarIcon();
            }
            else if (map.activity.travelMode == 2) {
                map.activity.selectWalkIcon();
            }
            else if (map.activity.travelMode == 3) {
                map.activity.selectBusIcon();
            }
            else if (map.activity.travelMode == 4) {
                map.activity.selectBikeIcon();
            }

            TextView msg_texview = (TextView) map.activity.findViewById(R.id.tv_direccion);
            msg_texview.setText("");
            map.activity.nameView.setText("");
            // Shows street view for the destination with empty parameters, matching what
            // MapLongClickListener does after placing it.
            MapaActivity.showStreetView(map.activity, map.activity.destinationMarker.b(),"");
            map.activity.panelState = 1;
        }
    }

    public void c(com.google.android.gms.maps.model.i marker){}

    final MapReadyCallback map;
}
