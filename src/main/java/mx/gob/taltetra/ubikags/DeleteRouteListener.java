/*
 * Confirms clearing the active route. After dismissing the dialog, it hands the tapped point to
 * MapaActivity.onMapClicked, reaching the activity through the click listener's map callback.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;

class DeleteRouteListener implements DialogInterface.OnClickListener {
    DeleteRouteListener(MapClickListener map, LatLng point) { this.map = map; this.point = point; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MapaActivity.onMapClicked(map.map.activity, point);
    }
    final MapClickListener map;
    final LatLng point;
}
