/*
 * Retries the download from the error dialog. It dismisses the dialog and starts a new
 * CargaDatosTask with the failed task's version and its retries plus one, so 0 becomes 1.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryDownloadListener2 implements DialogInterface.OnClickListener {
    RetryDownloadListener2(ErrorDialogRunnable fragment) { this.fragment = fragment; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SaveDatabaseVersionTask task = fragment.task;
        new CargaDatosTask(task.activity, task.version, fragment.task.retries + 1).execute(new Integer[0]);
    }
    final ErrorDialogRunnable fragment;
}
