package mx.gob.taltetra.ubikags;

import android.view.View;

import com.onesignal.U0;

class CarModeListener implements android.view.View.OnClickListener {

	final MapaActivity activity;

	CarModeListener(MapaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// travelMode is set to 1 before onDrivingModeClick runs. The other mode listeners use
		// 2, 3 and 4.
		activity.travelMode = 1;
		U0.a(activity, "Eventos", "Rutas", "Auto");
		MapaActivity.onDrivingModeClick(activity);
	}
}
