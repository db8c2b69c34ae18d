/*
 * Negative button of the continue dialog: dismisses it, then finishes the activity that ran the
 * failed download.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class ExitDialogListener2 implements DialogInterface.OnClickListener {
    ExitDialogListener2(DownloadErrorRunner r) {
        owner = r;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.task.activity.finish();
    }

    final DownloadErrorRunner owner;
}
