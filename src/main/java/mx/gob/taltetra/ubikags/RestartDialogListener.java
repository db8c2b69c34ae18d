/*
 * Dialog button listener that relaunches CargaDatosActivity with its original intent.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RestartDialogListener implements DialogInterface.OnClickListener {

	final CargaDatosActivity activity;


	RestartDialogListener(CargaDatosActivity cargaDatosActivity) {
		activity = cargaDatosActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishing first and then starting the same intent, extras included, replaces the screen
		// with a fresh instance.
		activity.finish();
		activity.startActivity(activity.getIntent());
	}
}
