/*
 * When b receives a point and both the origin and destination markers exist, it asks in a
 * non-cancelable dialog whether to delete the route. Otherwise it passes the point straight to
 * MapaActivity.onMapClicked.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements com.google.android.gms.maps.f {

    MapClickListener(MapReadyCallback map) { this.map = map; }

    public void b(LatLng point) {
        //aquí se investiga si hay una ruta activa en ese momento
        if (map.activity.originMarker != null && map.activity.destinationMarker != null)
            new AlertDialog.Builder(map.activity).setMessage(R.string.desea_borrar_ruta)
                    .setPositiveButton(R.string.si, new DeleteRouteListener(this, point))
                    .setNegativeButton(R.string.no, new DismissDialogListener(this))
                    .setCancelable(false).show();
        else
            MapaActivity.onMapClicked(map.activity, point);
    }

    final MapReadyCallback map;
}
