/*
 * Dismisses the dialog and does nothing else. The runnable passed in is ignored.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class GenericDismissListener implements DialogInterface.OnClickListener {
    GenericDismissListener(RetryDialogRunnable fragment) { }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
