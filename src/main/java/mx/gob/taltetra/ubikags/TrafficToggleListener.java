/*
 * Each click flips the flag read by map.g() using map.b, and logs the matching event. On API 21
 * and above it also tints the button: the boton color when switching off, fab_seleccionado when
 * switching on. Clicks do nothing until map is set.
 */
package mx.gob.taltetra.ubikags;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.onesignal.U0;

class TrafficToggleListener implements View.OnClickListener {
    final MapaActivity activity;

    TrafficToggleListener(MapaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.map != null) {
            if(this.activity.map.g()) {
                this.activity.map.b(false);
                U0.a(this.activity, "Eventos", "Trafico", "Desactivar");
                // setImageTintList needs API 21, so on older devices the icon tint stays the same
                // in both states.
                if (Build.VERSION.SDK_INT < 21)
                {
                } else {
                    // The listener must be attached to a FloatingActionButton, or this cast fails.
                    FloatingActionButton v = (FloatingActionButton) view;
                    ColorStateList colorState = ColorStateList.valueOf(this.activity.getResources().getColor(R.color.boton));
                    v.setImageTintList(colorState);
                }

            } else {
                this.activity.map.b(true);
                U0.a(this.activity, "Eventos", "Trafico", "Activar");

                if (Build.VERSION.SDK_INT < 21)
                {
                } else {
                    FloatingActionButton v = (FloatingActionButton) view;
                    ColorStateList colorState = ColorStateList.valueOf(this.activity.getResources().getColor(R.color.fondo_fab_seleccionado));
                    v.setImageTintList(colorState);
                }
            }
        }
    }
}
