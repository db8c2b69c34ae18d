/*
 * Places route endpoints from the points passed to a. The first call adds the origin marker. The
 * second adds the destination, picks the travel mode icon and opens the route panel. Later calls
 * do nothing while both markers exist. The markers are stored on the activity, where the click and
 * reset handlers test both against null to detect an active route.
 */
package mx.gob.taltetra.ubikags;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.onesignal.U0;

class MapLongClickListener implements com.google.android.gms.maps.h {

    MapLongClickListener(MapReadyCallback map) { this.map = map; }

    public void a(LatLng latLng) {

        // The null checks below keep a missing vibrator service from stopping marker placement.
        Vibrator vibrator = (Vibrator) map.activity.getSystemService(Context.VIBRATOR_SERVICE);

        if(map.activity.originMarker == null) {
            com.google.android.gms.maps.m googleMap = map.activity.map;
            com.google.android.gms.maps.model.j options = new com.google.android.gms.maps.model.j();
            options.a(latLng);
            options.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_a));
            options.a(true);
            map.activity.originMarker = googleMap.a(options);
            // The origin also becomes the selected marker; the destination placed below does not.
            map.activity.selectedMarker = map.activity.originMarker;


            if (vibrator != null)
                vibrator.vibrate(200);

        }
        else if(map.activity.destinationMarker == null) {

            com.google.android.gms.maps.m googleMap = map.activity.map;
            com.google.android.gms.maps.model.j options = new com.google.android.gms.maps.model.j();
            options.a(latLng);
            options.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_b));
            options.a(true);
            map.activity.destinationMarker = googleMap.a(options);

            if (vibrator != null)
                vibrator.vibrate(200L);

            // Modes 0 and 1 share the car icon; mode 4 selects no icon here.
            if (map.activity.travelMode == 0 || map.activity.travelMode == 1)
                map.activity.selectCarIcon();
            else if (map.activity.travelMode == 2)
                map.activity.selectWalkIcon();
            else if (map.activity.travelMode == 3)
                map.activity.selectBusIcon();

            U0.a(map.activity, "Eventos", "Rutas", "Punto A a B");

            TextView msg_texview = (TextView) map.activity.findViewById(R.id.tv_direccion);
            // Clears the address and name texts and shows street view for the destination with
            // empty parameters, as MapMarkerResetListener also does.
            msg_texview.setText("");
            map.activity.nameView.setText("");
            MapaActivity.showStreetView(map.activity, map.activity.destinationMarker.b(),"");
            // panelState 1 is the same value the marker click handler sets when it opens the
            // panel.
            map.activity.panelState = 1;
            // The panel with the mode buttons opens as for a marker tap.
            map.activity.bottomSheet.setHideable(false);
            map.activity.collapseSheet();
            // With density 2.0 this gives 290 pixels: the location button is moved by that amount
            // and offset 20 pixels, and the map shifts by the matching -290.
            int panelSize = (int) ((map.activity.displayMetrics.density * 140) + 10);
            MapaActivity.moveLocationButton(map.activity, panelSize,(int) (10 * map.activity.displayMetrics.density));
            MapaActivity.translateMap(map.activity, ((double) map.activity.displayMetrics.density * -140) - 10);
        }
    }

    final MapReadyCallback map;
}
