/*
 * Dismisses the dialog and restarts loading by calling startLoad on the same activity, so the
 * activity stays open.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class CargaDatosRetryListener implements DialogInterface.OnClickListener {
    CargaDatosRetryListener(CargaDatosActivity activity) { this.activity = activity; }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.startLoad();
    }
    final CargaDatosActivity activity;
}
