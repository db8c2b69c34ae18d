/*
 * Continue button of the error dialog: dismisses it and calls openNextScreen on the activity
 * instead of downloading again.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    ReloadDialogListener(DownloadErrorRunner r) {
        owner = r;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.task.activity.openNextScreen();
    }

    final DownloadErrorRunner owner;
}
