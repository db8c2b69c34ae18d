/*
 * Opens the street-level view for the point shown on the detail screen, using the camera
 * parameters given and the point's own coordinates.
 */
package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class StreetViewClickListener implements OnClickListener {

	final DetallePuntoActivity activity;
	final String[] params;

	StreetViewClickListener(DetallePuntoActivity activity, String[] params) {

		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, VistaCalleActivity.class);
		intent.putExtra("zoom", 1f);
		// Example: params[2] of "100" gives a tilt of 10, with params[0] as the bearing.
		intent.putExtra("tilt", Float.valueOf(params[2]).floatValue() - 90f);
		intent.putExtra("bearing", Float.valueOf(params[0]));
		// The coordinates are the ones DetailClickListener put in this activity's intent, and they
		// default to 0 when absent.
		intent.putExtra("latitud", activity.getIntent().getDoubleExtra("latitud", 0));
		intent.putExtra("longitud", activity.getIntent().getDoubleExtra("longitud", 0));
		activity.startActivity(intent);
	}
}
