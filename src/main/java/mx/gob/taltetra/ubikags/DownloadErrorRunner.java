/*
 * Builds the non-cancelable error dialog for a failed LoadDataTask2 and runs on the UI thread.
 * With a version above zero and local data, the user can continue through ReloadDialogListener,
 * which opens the next screen, or quit; otherwise they can retry through RetryDownloadListener,
 * which starts a LoadDataTask2 with the version plus one, or quit. Every listener reaches the task
 * and its activity through this runner.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DownloadErrorRunner implements Runnable {
    DownloadErrorRunner(LoadDataTask2 t) {
        task = t;
    }

    public void run() {
        AlertDialog.Builder alertDialog = null;

        if (this.task.version > 0 && this.task.activity.hasLocalData()) {
            alertDialog = new AlertDialog.Builder(this.task.activity)
                    .setTitle(R.string.no_se_obtuvo_informacion)
                    .setMessage(R.string.desea_continuar)
                    .setPositiveButton(R.string.listo,
                            new ReloadDialogListener(this))
                    .setNegativeButton(R.string.no,
                            new ExitDialogListener2(this));
        } else {
            alertDialog = new AlertDialog.Builder(this.task.activity)
                    .setTitle(R.string.no_se_obtuvo_informacion)
                    .setMessage(R.string.desea_intentarlo)
                    .setPositiveButton(R.string.si,
                            new RetryDownloadListener(this))
                    .setNegativeButton(R.string.no, new FinishDialogListener(this));
        }

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    final LoadDataTask2 task;
}
