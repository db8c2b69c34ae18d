/*
 * Fetches the zone list on a worker thread behind a progress dialog, then passes a non-null result
 * to SaveDatabaseVersionTask with this task's version and its attempt raised by one, e.g. attempt
 * 0 becomes 1. On failure the worker posts CargaErrorDialog, which reads this task's attempt, and
 * returns null, so onPostExecute only dismisses the progress dialog.
 */
package mx.gob.taltetra.ubikags;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import mx.gob.taltetra.ubikags.route2.Zone;
import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

class CargaDatosTask extends AsyncTask<Integer, Void, List<Zone>> {
	CargaDatosTask(CargaDatosActivity activity, int version, int attempt) {
        this.activity = activity;
        this.version = version;
        this.attempt = attempt;
    }

    @Override
    protected List<Zone> doInBackground(Integer... params) {
    	HttpRouteService routeService = new HttpRouteService();
        List<Zone> categories;
		try {
			categories = routeService.getRoutesByCategory("0");
		} catch (ConnectionException | RouteParseException | IOException e) {
			 // Dialogs must be shown on the UI thread, and doInBackground runs off it, hence
			 // runOnUiThread.
			 activity.runOnUiThread(new CargaErrorDialog(this));
			categories = null;
		}
        return categories;
    }
    
    @Override
    protected void onPostExecute(List<Zone> categories) {
        super.onPostExecute(categories);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        if (null != categories) {
            SaveDatabaseVersionTask saveDatabaseVersionTask = new SaveDatabaseVersionTask(activity, categories, this.version, 1 + this.attempt);
            saveDatabaseVersionTask.execute();
            return;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Stored on the activity so onPostExecute can dismiss it; AsyncTask always runs
        // onPreExecute before the other steps.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Cargando Datos");
        this.activity.progressDialog.show();
    }

    final CargaDatosActivity activity;
    int version;
    int attempt;
}
