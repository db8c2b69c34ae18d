/*
 * Opens the street-level view for the marker chosen on the map. The camera angles come from
 * MapaActivity.streetViewParams, and the coordinates come from the chosen marker.
 */
package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.maps.model.i;

class StreetViewButtonListener implements OnClickListener {


	final MapaActivity activity;

	StreetViewButtonListener(MapaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		i marker;
		// destinationMarker takes precedence and selectedMarker is used only when it is null.
		if(activity.destinationMarker != null){
			marker = activity.destinationMarker;
		}else{
			marker = activity.selectedMarker;
		}

		Intent intent = new Intent(activity, VistaCalleActivity.class);
		intent.putExtra("zoom", "1");
		// Example: a streetViewParams[2] of "120" gives a tilt of 30. Index 0 becomes the bearing,
		// and index 1 is not read. Float.valueOf throws NumberFormatException on non-numeric text.
		intent.putExtra("tilt", Float.valueOf(activity.streetViewParams[2]).floatValue() - 90f);
		intent.putExtra("bearing", Float.valueOf(activity.streetViewParams[0]));
		intent.putExtra("latitud", marker.b().latitude);
		intent.putExtra("longitud", marker.b().longitude);
		// The title name is added only when a point is known; otherwise VistaCalleActivity gets a
		// null title.
		if(activity.lastPoint != null )intent.putExtra("nombre", activity.lastPoint.getName());
		activity.startActivity(intent);
	}
}
