/*
 * Handles No on the save-failed dialog: it dismisses the dialog and asks the task's activity to
 * show its storage error.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class SaveRetryCancelListener implements DialogInterface.OnClickListener {
    SaveRetryCancelListener(SaveDatabaseVersionTask task) { this.task = task; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.task.activity.showStorageError();
    }
    final SaveDatabaseVersionTask task;
}
