package mx.gob.taltetra.ubikags;

import android.view.View;

import com.onesignal.U0;

class BicycleModeListener implements android.view.View.OnClickListener {


	final MapaActivity activity;

	BicycleModeListener(MapaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// travelMode is set to 4 before onBicyclingModeClick runs. The other mode listeners use
		// 1, 2 and 3.
		activity.travelMode = 4;
		U0.a(activity, "Eventos", "Rutas", "Bicicleta");
		MapaActivity.onBicyclingModeClick(activity);

	}
}
