/*
 * Handles the negative button of the dialog built by DataErrorRunnable: it dismisses the dialog,
 * then finishes the activity that owns the failed LoadDataTask.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final DataErrorRunnable owner;

    FinishActivityListener(DataErrorRunnable dataErrorRunnable) {
        this.owner = dataErrorRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.owner.task.activity.finish();
    }
}
