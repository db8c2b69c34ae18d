/*
 * Handles a marker passed to a. It clears the time and distance texts, then gives the route name
 * to a marker that maps to no RouteStop. For a RouteStop, it makes the marker the current
 * selection, shows its address, name, area and street view, reveals the travel mode layouts,
 * starts directions and collapses the sheet. Selection state lives on the activity in lastMarker,
 * lastPoint, lastCategory and uniqueSelection, which this method reads before overwriting them.
 * Every path returns true.
 */
package mx.gob.taltetra.ubikags;

import android.view.View;
import android.widget.TextView;

import com.onesignal.U0;

import mx.gob.taltetra.ubikags.route2.RouteStop;

class MapMarkerClickListener implements com.google.android.gms.maps.i {

    MapMarkerClickListener(MapReadyCallback map) { this.map = map; }

    public boolean a(com.google.android.gms.maps.model.i marker) {
        map.activity.bottomSheet.setHideable(false);

        map.activity.routeMarker = marker;

        U0.a(map.activity, "Eventos", "Pin", "Marcador");
        if (map.activity.lastCategory != 0 && map.activity.uniqueSelection) {
            map.activity.showCategory(map.activity.lastCategory, false, true, false);
        }

        if (map.activity.timeView != null)
            map.activity.timeView.setText("");

        if (map.activity.distanceView != null) {
            map.activity.distanceView.setText("");
        }

        // A repeat of the current marker while uniqueSelection is on stops here, after the texts
        // have already been cleared.
        if (marker.equals(map.activity.lastMarker) && map.activity.uniqueSelection) {
            return true;
        }
        // The value of marker.a() is the key into markerToPoint. A missing entry gives null, which
        // fails the instanceof test just like any non-stop object.
        Object obj = map.activity.markerToPoint.get(marker.a());


        if (!(obj instanceof RouteStop)) {
            MapReadyCallback mapReady = map;
            MapaActivity activity = mapReady.activity;
            String nombre = activity.routeName;
            marker.b(nombre);
            marker.f();
            return true;
        }
        RouteStop routeStop = (RouteStop) obj;

        if(map.activity.routeFound){
            MapaActivity.hidePoints(map.activity, 1, false);
        }
        map.activity.uniqueSelection = false;

        // The previous stop's icon and area are restored only when there was one, the marker
        // changed, and the new stop's encoded path differs from selectedArea.
        if (map.activity.lastPoint != null && map.activity.lastMarker != null) {
            if(!marker.equals(map.activity.lastMarker) && !routeStop.getEncodedPath().equals(map.activity.selectedArea)) {
                map.activity.restoreSelectedIcon();
                MapaActivity.highlightArea(map.activity, map.activity.lastPoint);
            }
        }
        map.activity.lastMarker = marker;

        // With density 2.0 the panel size is 290 pixels, the button offset is 20 pixels, and the
        // map shifts by -290.
        int panelSize = (int) ((map.activity.displayMetrics.density * 140) + 10);

        MapaActivity.moveLocationButton(map.activity, panelSize, (int) (10 * map.activity.displayMetrics.density));
        MapaActivity.translateMap(map.activity, ((double) map.activity.displayMetrics.density * -140) - 10);

        map.activity.panelState = 1;

        map.activity.lastMarker = marker;

        marker.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_verde));
        marker.a(0.5f, 1.0f);
        map.activity.streetViewButton.setVisibility(View.VISIBLE);
        if (map.activity.routePolyline != null) {
            map.activity.routePolyline.c();
            map.activity.ready = false;
        }
        map.activity.removeDetailFragment();
        TextView textView = (TextView) map.activity.findViewById(R.id.tv_direccion);
        textView.setTextSize(2, 15F);
        textView.setText(marker.c());
        map.activity.nameView.setText(marker.d());
        // An empty encoded path skips the area highlight.
        if (!routeStop.getEncodedPath().equals("")) {
            MapaActivity.highlightArea(map.activity, routeStop);
        }

        MapaActivity.showStreetView(map.activity, marker.b(), routeStop.getSvParams());
        if (map.activity.lastCategory != 0 && map.activity.uniqueSelection) {
            map.activity.showCategory(map.activity.lastCategory, false, true, true);
        }

        // lastPoint and lastCategory are stored here so the next call can restore this stop's area
        // and reuse its category.
        map.activity.lastPoint = routeStop;
        // Because && binds tighter than ||, the view shows when either the description or the
        // phone is non-null and non-empty; this method never hides it.
        if (routeStop.getDescription() != null && !routeStop.getDescription().equals("") || routeStop.getPhone() != null && !routeStop.getPhone().equals("")) {
            ((TextView) map.activity.findViewById(R.id.tv_ver_mas)).setVisibility(View.VISIBLE);
        }

        map.activity.lastCategory = routeStop.getCategoryId();

        map.activity.walkLayout.setVisibility(View.VISIBLE);
        map.activity.carLayout.setVisibility(View.VISIBLE);
        map.activity.busLayout.setVisibility(View.VISIBLE);

        map.activity.selectedMarker = marker;
        map.activity.startDirections("", false, false);
        map.activity.collapseSheet();
        return true;
    }

    final MapReadyCallback map;
}
