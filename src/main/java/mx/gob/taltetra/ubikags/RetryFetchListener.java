/*
 * Retry button handler that closes the dialog and runs a new CargaDatosTask for the same activity
 * and version, with the attempt count raised by one.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryFetchListener implements DialogInterface.OnClickListener {
    final CargaErrorDialog holder;

    RetryFetchListener(CargaErrorDialog holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        (new CargaDatosTask(this.holder.task.activity, this.holder.task.version, this.holder.task.attempt + 1)).execute(new Integer[0]);
    }
}
