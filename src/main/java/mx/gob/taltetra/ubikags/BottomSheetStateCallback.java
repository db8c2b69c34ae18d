/*
 * Moves the map of MapaActivity when the bottom sheet settles. On expand with a route present,
 * routePolyline.b() goes to fitBetweenMarkers if both markers exist, otherwise to fitToRoute, and
 * cameraMoved is left untouched. Without a route, expand and collapse each scroll the map
 * vertically by an amount derived from screen height and density.
 */
package mx.gob.taltetra.ubikags;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * Adjusts the map camera when the sheet becomes expanded or collapsed. Dragging is ignored.
 */
class BottomSheetStateCallback extends android.support.design.widget.BottomSheetBehavior.BottomSheetCallback {
    final MapaActivity mapa;

    BottomSheetStateCallback(MapaActivity mapaActivity) {
        super();
        this.mapa = mapaActivity;
    }

    @Override // android.support.design.widget.BottomSheetBehavior.BottomSheetCallback
    public void onSlide(View view, float slideOffset) {
    }

    @Override // android.support.design.widget.BottomSheetBehavior.BottomSheetCallback
    public void onStateChanged(View view, int newState) {
        if (newState != BottomSheetBehavior.STATE_DRAGGING) {
            float scroll;
            if (newState != BottomSheetBehavior.STATE_EXPANDED) {
                // With no route, expanded and collapsed each act only while cameraMoved is false.
                // After either runs once, neither repeats.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED || this.mapa.cameraMoved) {
                    return;
                }
                // Worked example: heightPixels 2000 and density 2 give -((1200 - 108) * 2) / 6 =
                // -364. Its sign is opposite to the expanded scroll.
                scroll = -(((this.mapa.getResources().getDisplayMetrics().heightPixels * 0.6f) - 108.0f) * this.mapa.getResources().getDisplayMetrics().density) / 6.0f;
            } else {
                if (this.mapa.routePolyline != null) {
                    this.mapa.routePolyline.b(true);
                    if (this.mapa.originMarker != null && this.mapa.destinationMarker != null) {
                        MapaActivity.fitBetweenMarkers(this.mapa, this.mapa.routePolyline.b());
                        return;
                    }
                    MapaActivity.fitToRoute(this.mapa, this.mapa.routePolyline.b());
                    return;
                }
                if (this.mapa.cameraMoved) {
                    return;
                }
                // Same screen as above: (2000 - 108) * 2 / 4 = 946. The int subtraction happens
                // before the float multiply.
                scroll = (this.mapa.getResources().getDisplayMetrics().heightPixels - 108) * this.mapa.getResources().getDisplayMetrics().density / 4.0f;
            }
            this.mapa.map.b(CameraUpdateFactory.scrollBy(0.0f, scroll));
            // This is set only after a scroll, so the route branch never marks the camera as
            // moved.
            this.mapa.cameraMoved = true;
        }
    }
}
