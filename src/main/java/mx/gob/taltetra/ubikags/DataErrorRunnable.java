package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;

/**
 * Failure prompt for LoadDataTask, run on the UI thread.
 */
class DataErrorRunnable implements Runnable {
    final LoadDataTask task;

    DataErrorRunnable(LoadDataTask loadDataTask) {
        this.task = loadDataTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        // attempts above 0 together with stored data gives a single continue button. Otherwise the
        // user chooses to retry or close the activity.
        AlertDialog.Builder message = this.task.attempts > 0 && this.task.activity.hasLocalData() ? new AlertDialog.Builder(this.task.activity).setTitle(R.string.no_se_obtuvo_informacion).setMessage(R.string.desea_continuar).setPositiveButton(R.string.listo, new RetryCancelListener(this)) : new AlertDialog.Builder(this.task.activity).setTitle(R.string.no_se_obtuvo_informacion).setMessage(R.string.desea_intentarlo).setPositiveButton(R.string.si, new RetryTaskListener4(this)).setNegativeButton(R.string.no, new FinishActivityListener(this));
        // Not cancelable, so back or outside taps cannot leave the task without a choice.
        message.setCancelable(false);
        message.show();
    }
}
