package mx.gob.taltetra.ubikags;

import android.view.View;

import com.onesignal.U0;

class WalkingModeListener implements android.view.View.OnClickListener {

	final MapaActivity activity;

	WalkingModeListener(MapaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// travelMode is set to 2 before onWalkingModeClick runs. The other mode listeners use
		// 1, 3 and 4.
		activity.travelMode = 2;
		U0.a(activity, "Eventos", "Rutas", "A pie");
		MapaActivity.onWalkingModeClick(activity);
	}
}
