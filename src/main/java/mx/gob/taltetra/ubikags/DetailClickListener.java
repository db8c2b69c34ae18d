/*
 * Opens the detail screen for the point last chosen on the map, passing its fields as intent
 * extras that DetallePuntoActivity reads back.
 */
package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class DetailClickListener implements OnClickListener {

	final MapaActivity activity;

	DetailClickListener(MapaActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, DetallePuntoActivity.class);
		// With no lastPoint the detail activity still starts, but with no extras, so its reads
		// fall back to their defaults.
		if(activity.lastPoint != null) {
			intent.putExtra("punto", activity.lastPoint);
			intent.putExtra("nombre", activity.lastPoint.getName());
			intent.putExtra("descripcion", activity.lastPoint.getDescription());
			intent.putExtra("direccion", activity.lastPoint.getAddress());
			intent.putExtra("telefono", activity.lastPoint.getPhone());
			intent.putExtra("sv_params", activity.lastPoint.getSvParams());
			// Latitude and longitude go in as doubles, matching the getDoubleExtra calls in
			// StreetViewClickListener.
			intent.putExtra("latitud", activity.lastPoint.getLocation().latitude);
			intent.putExtra("longitud", activity.lastPoint.getLocation().longitude);
		}
		activity.startActivity(intent);
	}
}
