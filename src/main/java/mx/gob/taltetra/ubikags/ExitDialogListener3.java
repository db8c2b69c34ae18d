/*
 * Dismisses the dialog and finishes the activity of the task held by the given
 * RetryDialogRunnable.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class ExitDialogListener3 implements DialogInterface.OnClickListener {
    ExitDialogListener3(RetryDialogRunnable fragment) { this.fragment = fragment; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.task.activity.finish();
    }
    final RetryDialogRunnable fragment;
}
