package mx.gob.taltetra.ubikags;

import android.support.design.widget.BottomSheetBehavior;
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
		// If a route line is drawn, routePolyline is hidden and reset to null before onBusModeClick runs.
		if(activity.routePolyline != null) {
			activity.routePolyline.b(false);
			activity.routePolyline = null;
		}
		activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		MapaActivity.onBusModeClick(activity);

	}
}
