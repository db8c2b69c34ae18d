/*
 * Writes the downloaded list through replaceData on a background thread, recording the version in
 * the "cambiosbd" preferences only after a successful write. On the UI thread, success calls
 * onDataSaved and then openNextScreen. A false result from either branch shows a non-cancelable
 * dialog: Yes reruns this task with retries plus one, and No shows the storage error. The retry
 * listeners read the retries value.
 */
package mx.gob.taltetra.ubikags;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.List;

class SaveDatabaseVersionTask extends AsyncTask<List, Void, Boolean> {
    SaveDatabaseVersionTask(CargaDatosActivity activity, List items, int version, int retries) {
        super();
        this.activity = activity;
        this.items = items;
        this.version = version;
        this.retries = retries;
    }
    protected Boolean doInBackground(List... lists) {
        boolean saved;
        if(items != null)
        {
            // When replaceData returns false, the stored version stays unchanged and the result
            // is false.
            saved = activity.replaceData(items);
            if(saved)
            {
                // Because the version is written only after replaceData succeeds, a failed save
                // keeps the previously stored version.
                SharedPreferences.Editor editor = activity.getSharedPreferences("cambiosbd", Context.MODE_PRIVATE).edit();
                editor.putInt("version", version);
                editor.apply();
            }
        } else
        {
            // A null list posts the download error dialog to the UI thread, because dialogs cannot
            // be shown from this background thread.
            activity.runOnUiThread(new ErrorDialogRunnable(this));
            saved = false;
        }
        return saved;
    }
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if(!saved) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.no_se_pudo_guardar).setMessage(R.string.desea_intentarlo).setPositiveButton(R.string.si, new SaveRetryListener(this))
                    .setNegativeButton(R.string.no, new SaveRetryCancelListener(this)).setCancelable(false).show();
        } else {
            activity.onDataSaved();
            activity.openNextScreen();
        }
    }
    final CargaDatosActivity activity;
    List items;
    int version;
    int retries;
}
