/*
 * Handles the No button of the download error dialog: it dismisses the dialog and finishes the
 * activity reached through that dialog's task.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class CargaDatosNegativeListener implements DialogInterface.OnClickListener {
    CargaDatosNegativeListener(ErrorDialogRunnable fragment) { this.fragment = fragment; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.fragment.task.activity.finish();
    }
    final ErrorDialogRunnable fragment;
}
