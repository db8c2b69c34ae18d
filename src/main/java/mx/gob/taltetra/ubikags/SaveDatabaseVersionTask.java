package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.List;

/**
 * Replaces stored data in the background and records the version only when the replacement
 * succeeds.
 */
class SaveDatabaseVersionTask extends AsyncTask {
    SaveDatabaseVersionTask(CargaDatosActivity activity, List items, int version, int retries) {
        super();
        this.activity = activity;
        this.items = items;
        this.version = version;
        this.retries = retries;
    }
    protected Object doInBackground(Object[] objects) {
        Boolean boolean1 = null;
        if(items != null)
        {
            // When replaceData returns false, the stored version stays unchanged and the result
            // is false.
            boolean1 = Boolean.valueOf(activity.replaceData(items));
            if(boolean1.booleanValue())
            {
                Activity activity1 = activity;
                int bdVersion = version;
                // Written to the 'cambiosbd' preferences under 'version'; apply() persists it
                // asynchronously.
                SharedPreferences.Editor editor = activity1.getSharedPreferences("cambiosbd", Context.MODE_PRIVATE).edit();
                editor.putInt("version", bdVersion);
                editor.apply();
            }
        } else
        {
            // The dialog must be built on the UI thread because doInBackground runs off it.
            activity.runOnUiThread(new ErrorDialogRunnable(this));
            boolean1 = Boolean.valueOf(false);
        }
        return boolean1;
    }
    protected void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        if(!boolean1.booleanValue()) {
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
