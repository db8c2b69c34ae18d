/*
 * Negative button of the retry dialog: dismisses it and finishes the activity instead of starting
 * another download.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    FinishDialogListener(DownloadErrorRunner r) {
        owner = r;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.task.activity.finish();
    }

    final DownloadErrorRunner owner;
}
