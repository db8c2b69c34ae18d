/*
 * Only dismisses the dialog. The click listener passed in is not kept.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(MapClickListener map) { }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
