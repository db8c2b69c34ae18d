/*
 * Dialog button handler that closes the dialog and finishes the activity reached through the
 * holder's task.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final CargaErrorDialog holder;

    ExitDialogListener(CargaErrorDialog holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.holder.task.activity.finish();
    }
}
