/*
 * Turns the route steps of a RouteFragment into list rows with the step's instruction text, its
 * duration and a maneuver icon. The base ArrayAdapter inflates or reuses the fila_direccion row,
 * and getView then overwrites its texts and icon from the RouteStep at the same position in
 * fragment.steps. RouteLoadTask creates this adapter with that same steps list once directions
 * have loaded, so positions in both lists agree.
 */
package mx.gob.taltetra.ubikags.route;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mx.gob.taltetra.ubikags.R;
import mx.gob.taltetra.ubikags.route2.RouteStep;

class DirectionsAdapter extends ArrayAdapter {

    final RouteFragment fragment;

    public DirectionsAdapter(RouteFragment fragment, Context context, List objects) {
        // tv_direccion is named so the base class can fill it with each item's toString; getView
        // replaces that text right after.
        super(context, R.layout.fila_direccion, R.id.tv_direccion, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteStep routeStep = (RouteStep) fragment.steps.get(position);

        // The base call reuses convertView when one is given, so the two texts and the icon are
        // written on every call rather than only when a value is present.
        View fila = super.getView(position,convertView,parent);

        TextView tv_direccion = (TextView) fila.findViewById(R.id.tv_direccion);
        // Instructions carry HTML markup, so they are parsed into styled text rather than shown as
        // raw tags.
        tv_direccion.setText(
                Html.fromHtml(routeStep.getInstructions())
        );

        TextView tv_tiempo = (TextView) fila.findViewById(R.id.tv_tiempo);
        tv_tiempo.setText(
                routeStep.getDuration()
        );

        // Steps without a maneuver get a transparent image in the else branch, so a recycled row
        // does not keep the previous step's icon.
        if (routeStep.getManeuver() != null)
        {

            ImageView iv_maniobra = (ImageView) fila.findViewById(R.id.iv_maniobra);
            int id_icon = 0;

            // Matching is by exact, case-sensitive string; "uturn" and "uturn-left" share one
            // icon, and any value not listed, such as "roundabout-left", gets R.drawable.rojo.
            if (routeStep.getManeuver().equals("turn-right"))
                id_icon = R.drawable.ico_gider;
            else if (routeStep.getManeuver().equals("turn-left"))
                id_icon = R.drawable.ico_gizq;
            else if (routeStep.getManeuver().equals("turn-slight-right"))
                id_icon = R.drawable.ico_gilider;
            else if (routeStep.getManeuver().equals("turn-slight-left"))
                id_icon = R.drawable.ico_gilizq;
            else if (routeStep.getManeuver().equals("roundabout-right"))
                id_icon = R.drawable.ico_vgizq;
            else if (routeStep.getManeuver().equals("straight")) //recto
                id_icon = R.drawable.ico_continua;
            else if (routeStep.getManeuver().equals("turn-sharp-left"))
                id_icon = R.drawable.ico_vuforizq;
            else if (routeStep.getManeuver().equals("turn-sharp-right"))
                id_icon = R.drawable.ico_vuforder;
            else if (routeStep.getManeuver().equals("ramp-right")) //rampa der
                id_icon = R.drawable.ico_deslder;
            else if (routeStep.getManeuver().equals("ramp-left")) //rampa izq
                id_icon = R.drawable.ico_deslizq;
            else if (routeStep.getManeuver().equals("fork-right")) //bifurcacion der
                id_icon = R.drawable.ico_bifder;
            else if (routeStep.getManeuver().equals("fork-left")) //bifurcación izq
                id_icon = R.drawable.ico_bifizq;
            else if (routeStep.getManeuver().equals("merge")) //fusiona
                id_icon = R.drawable.ico_fusion;
            else if (routeStep.getManeuver().equals("keep-right")) //mantenerse derecha
                id_icon = R.drawable.ico_mantder;
            else if (routeStep.getManeuver().equals("keep-left")) //mantenerse izquierda
                id_icon = R.drawable.ico_mantzq;
            else if (routeStep.getManeuver().equals("uturn") || routeStep.getManeuver().equals("uturn-left")) //vuelta en u
                id_icon = R.drawable.ico_vuizq;
            else
                id_icon = R.drawable.rojo;
            
            if (id_icon != 0)
                iv_maniobra.setImageResource(id_icon);
        }
        else
        {
            ImageView iv_maniobra = (ImageView) fila.findViewById(R.id.iv_maniobra);
            iv_maniobra.setImageDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );

        }

        return fila;
    }
}
