package mx.gob.taltetra.ubikags;

import android.view.View;

import com.onesignal.U0;

class TruckModeListener implements android.view.View.OnClickListener {

	final MapaActivity activity;

	TruckModeListener(MapaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		U0.a(activity, "Eventos", "Rutas", "Camion");
		activity.travelMode = 3;
		activity.selectBusIcon();
		// If an overlay is active, activeOverlay is reset to null before calculateBusRoute runs.
		if(activity.activeOverlay != null) {
			activity.activeOverlay.b(false);
			activity.activeOverlay = null;
		}
		activity.bottomSheet.c(4);
		activity.calculateBusRoute();

	}
}
