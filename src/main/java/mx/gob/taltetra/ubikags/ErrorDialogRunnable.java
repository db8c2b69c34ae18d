/*
 * Shows a non-cancelable retry dialog. Yes starts a new CargaDatosTask with one more retry, and No
 * finishes the activity. The task posts this runnable to the UI thread because it builds the
 * dialog from background work.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable {
    ErrorDialogRunnable(SaveDatabaseVersionTask task) { this.task = task; }
    public void run() {
        new AlertDialog.Builder(this.task.activity)
                .setTitle(R.string.no_se_obtuvo_informacion).setMessage(R.string.desea_intentarlo)
                .setPositiveButton(R.string.si, new RetryDownloadListener2(this))
                .setNegativeButton(R.string.no, new CargaDatosNegativeListener(this)).setCancelable(false)
                .show();
    }
    final SaveDatabaseVersionTask task;
}
