/*
 * Each click switches the map between type 1 and type 4 and swaps the button icon to match; clicks
 * do nothing until map is set.
 */
package mx.gob.taltetra.ubikags;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.onesignal.U0;

class MapTypeToggleListener implements View.OnClickListener {
    final MapaActivity activity;

    MapTypeToggleListener(MapaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.map != null) {
            byte mapType = 1;
            // Any type other than 1 falls through to the else branch and is set back to 1.
            if(this.activity.map.b() == mapType) {
                U0.a(this.activity, "Eventos", "Mapa", "Hibrido");
                mapType = 4;
                this.activity.map.a(mapType);
                // The listener must be attached to a FloatingActionButton, or this cast fails.
                FloatingActionButton v = (FloatingActionButton) view;

                v.setImageResource(R.drawable.ic_map);
            } else {

                U0.a(this.activity, "Eventos", "Mapa", "Normal");
                this.activity.map.a(mapType);
                FloatingActionButton v = (FloatingActionButton) view;

                v.setImageResource(R.drawable.ic_satellite);
            }
        }
    }
}
