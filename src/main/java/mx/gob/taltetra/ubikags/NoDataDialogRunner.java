/*
 * Shows a non-cancelable dialog when LoadDataTask2 gets no data, offering only to retry with a new
 * LoadDataTask2 given 0 or to finish the activity; unlike DownloadErrorRunner it never offers to
 * continue.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

class NoDataDialogRunner implements Runnable {
	NoDataDialogRunner(LoadDataTask2 t) {
		task = t;
	}

	@Override
	public void run() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.activity)
                .setTitle(R.string.no_se_obtuvo_informacion)
                .setMessage(R.string.desea_intentarlo)
                .setPositiveButton(R.string.si, new RetryTaskListener2(this) )
                .setNegativeButton(R.string.no, new CloseDialogListener(this));

		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	final LoadDataTask2 task;
}
