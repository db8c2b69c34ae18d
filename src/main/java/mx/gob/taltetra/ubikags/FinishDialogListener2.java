/*
 * Dialog button listener that finishes CargaDatosActivity whichever button was pressed.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class FinishDialogListener2 implements
		android.content.DialogInterface.OnClickListener {

	final CargaDatosActivity activity;
	FinishDialogListener2(CargaDatosActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.finish();

	}
}
