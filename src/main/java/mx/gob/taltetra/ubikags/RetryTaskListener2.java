/*
 * Retry button of the no-data dialog: starts a new LoadDataTask2 with 0 as its second argument.
 */
package mx.gob.taltetra.ubikags;

import android.content.DialogInterface;

class RetryTaskListener2 implements DialogInterface.OnClickListener {
	RetryTaskListener2(NoDataDialogRunner r) {
		owner = r;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new LoadDataTask2(this.owner.task.activity, 0)).execute();
	}

	final NoDataDialogRunner owner;
}
