/*
 * Runnable that calls MapaActivity.resetSheet, so the reset can be posted to run later.
 */
package mx.gob.taltetra.ubikags;

class MapaRefreshRunnable implements Runnable {

	final MapaActivity activity;

	MapaRefreshRunnable(MapaActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.resetSheet();
	}
}
