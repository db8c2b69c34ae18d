package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryTaskListener3 implements DialogInterface.OnClickListener {
    RetryTaskListener3(RetryDialogRunnable fragment) { this.fragment = fragment; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        CategoryLoadTask task = fragment.task;
        // Restarts CategoryLoadTask with the same version and with attempts increased by one.
        new CategoryLoadTask(task.activity, task.version, this.fragment.task.attempts + 1).execute(new Integer[0]);
    }
    final RetryDialogRunnable fragment;
}
