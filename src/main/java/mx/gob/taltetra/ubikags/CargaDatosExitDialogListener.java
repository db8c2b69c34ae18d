/*
 * Dismisses the dialog, then finishes the loading activity, when the button this listener is
 * attached to is clicked.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class CargaDatosExitDialogListener implements DialogInterface.OnClickListener {
    CargaDatosExitDialogListener(CargaDatosActivity activity) { this.activity = activity; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
    final CargaDatosActivity activity;
}
