package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryTaskListener4 implements DialogInterface.OnClickListener {
    final DataErrorRunnable owner;

    RetryTaskListener4(DataErrorRunnable dataErrorRunnable) {
        this.owner = dataErrorRunnable;
    }

    /**
     * An AsyncTask instance runs only once, so a new LoadDataTask is created with attempts raised by
     * one. A further failure can then offer to continue with stored data.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        LoadDataTask loadDataTask = this.owner.task;
        new LoadDataTask(loadDataTask.activity, loadDataTask.version, this.owner.task.attempts + 1).execute(new Integer[0]);
    }
}
