/*
 * Positive button of the continue dialog built by DataErrorRunnable. It dismisses the dialog and
 * calls openNextScreen() on the loading activity, which then moves on with the data it already
 * has.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final DataErrorRunnable owner;

    RetryCancelListener(DataErrorRunnable dataErrorRunnable) {
        this.owner = dataErrorRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.owner.task.activity.openNextScreen();
    }
}
