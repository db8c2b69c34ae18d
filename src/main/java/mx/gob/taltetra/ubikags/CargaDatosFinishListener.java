/*
 * Finishes the loading activity on click without dismissing the dialog first, unlike the exit
 * listener that dismisses before finishing.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class CargaDatosFinishListener implements DialogInterface.OnClickListener {
    CargaDatosFinishListener(CargaDatosActivity activity) { this.activity = activity; }
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
    final CargaDatosActivity activity;
}
