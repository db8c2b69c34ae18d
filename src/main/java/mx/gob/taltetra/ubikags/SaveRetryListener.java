/*
 * Handles Yes on the save-failed dialog by running a new task with the same activity, list and
 * version, and retries raised by one. A new task is needed because an AsyncTask can execute only
 * once.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

import java.util.List;

class SaveRetryListener implements DialogInterface.OnClickListener {
    SaveRetryListener(SaveDatabaseVersionTask task) { this.task = task; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        new SaveDatabaseVersionTask(task.activity, task.items, task.version, task.retries + 1)
                .execute(new List[0]);
    }
    final SaveDatabaseVersionTask task;
}
