/*
 * Runs on the UI thread after a failed fetch and picks one of two non-cancelable dialogs from the
 * task's state. When the task's attempt is above zero and the activity reports local data, the
 * single button is wired to RetryTaskListener; otherwise the user chooses between
 * RetryFetchListener and ExitDialogListener.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

class CargaErrorDialog implements Runnable {
    CargaErrorDialog(CargaDatosTask t) {
        task = t;
    }

    public void run() {
        AlertDialog.Builder alertDialog;

        if (this.task.attempt > 0 && true == this.task.activity.hasLocalData()) {
            alertDialog = new AlertDialog.Builder(this.task.activity)
                    .setTitle(R.string.no_se_obtuvo_informacion)
                    .setMessage(R.string.desea_continuar)
                    .setPositiveButton(R.string.listo,
                            new RetryTaskListener(this));
        } else {
            alertDialog = new AlertDialog.Builder(this.task.activity)
                    .setTitle(R.string.no_se_obtuvo_informacion)
                    .setMessage(R.string.desea_intentarlo)
                    .setPositiveButton(R.string.si,
                            new RetryFetchListener(this))
                    .setNegativeButton(R.string.no,
                            new ExitDialogListener(this));
        }

        // With cancel disabled, back can't close the dialog without a button choice.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    final CargaDatosTask task;
}
