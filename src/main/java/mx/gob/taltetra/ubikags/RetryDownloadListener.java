/*
 * Retry button of the error dialog: dismisses it and starts a new LoadDataTask2 whose second
 * argument is the failed task's version plus one.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryDownloadListener implements DialogInterface.OnClickListener {
    RetryDownloadListener(DownloadErrorRunner r) {
        owner = r;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        (new LoadDataTask2(this.owner.task.activity, 1 + this.owner.task.version)).execute(new Void[0]);
    }

    final DownloadErrorRunner owner;
}
