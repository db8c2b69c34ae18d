/*
 * Positive-button handler for RouteFragment's error dialog: pressing it simply dismisses the
 * dialog it belongs to.
 */
package mx.gob.taltetra.ubikags.route;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(RouteFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
