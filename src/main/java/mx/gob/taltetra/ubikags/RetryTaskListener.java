package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryTaskListener implements DialogInterface.OnClickListener {
    final CargaErrorDialog holder;

    RetryTaskListener(CargaErrorDialog holder) {
        this.holder = holder;
    }

    /**
     * An AsyncTask can run only once, so a retry builds a new task with the same version and the
     * attempt count plus one.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        (new CategoryLoadTask(this.holder.task.activity, this.holder.task.version, this.holder.task.attempt + 1)).execute(new Integer[0]);
    }
}
