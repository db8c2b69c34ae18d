/*
 * Posted to the UI thread by CategoryLoadTask when fetching fails. If attempts is above 0 and the
 * activity has local data, the dialog offers a single button backed by GenericDismissListener.
 * Otherwise it offers yes and no, backed by RetryTaskListener3 and ExitDialogListener3.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

class RetryDialogRunnable implements Runnable {
    final CategoryLoadTask task;

    RetryDialogRunnable(CategoryLoadTask categoryLoadTask) {
        this.task = categoryLoadTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertDialog.Builder message = this.task.attempts > 0 && this.task.activity.hasLocalData() ? new AlertDialog.Builder(this.task.activity).setTitle(R.string.no_se_obtuvo_informacion).setMessage(R.string.desea_continuar).setPositiveButton(R.string.listo, new GenericDismissListener(this)) : new AlertDialog.Builder(this.task.activity).setTitle(R.string.no_se_obtuvo_informacion).setMessage(R.string.desea_intentarlo).setPositiveButton(R.string.si, new RetryTaskListener3(this)).setNegativeButton(R.string.no, new ExitDialogListener3(this));
        // With cancelable off, back or an outside touch cannot close the dialog, so one of its
        // buttons must be pressed.
        message.setCancelable(false);
        message.show();
    }
}
