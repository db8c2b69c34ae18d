/*
 * Positive-button handler for RouteListFragment's error dialog; pressing the button simply
 * dismisses the dialog it belongs to.
 */
package mx.gob.taltetra.ubikags.route;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(RouteListFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
