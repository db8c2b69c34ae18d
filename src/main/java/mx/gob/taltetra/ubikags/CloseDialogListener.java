/*
 * Handles the negative button of NoDataDialogRunner's dialog by finishing the activity of the
 * failed LoadDataTask2.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	CloseDialogListener(NoDataDialogRunner c) {
		owner = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.task.activity.finish();
	}
	
	final NoDataDialogRunner owner;
}
