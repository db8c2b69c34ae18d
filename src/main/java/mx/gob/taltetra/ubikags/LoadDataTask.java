/*
 * Background task that fetches the category list over HTTP while a progress dialog shows. On
 * success it passes the list to the activity's updateData and starts CargaDatosIconosTask with the
 * same list and version. A connection, I/O or parse failure posts DataErrorRunnable to the UI
 * thread and leaves the result null, so nothing is stored or started.
 */
package mx.gob.taltetra.ubikags;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

class LoadDataTask extends AsyncTask<Integer, Void, List> {
    private ProgressDialog progressDialog;
    final CargaDatosActivity activity;
    /**
     * Both values come from the creator; only version is handed on, to the icon task.
     */
    int version;
    int attempts;

    LoadDataTask(CargaDatosActivity activity, int version, int attempts) {
        this.activity = activity;
        this.version = version;
        this.attempts = attempts;
    }

    protected List doInBackground(Integer... params) {
        HttpRouteService service = new HttpRouteService();
        List result = null;

        try {
            result = service.getCategories();
        } catch (ConnectionException e) {
            this.activity.runOnUiThread(new DataErrorRunnable(this));
        } catch (IOException e) {
            this.activity.runOnUiThread(new DataErrorRunnable(this));
        } catch (RouteParseException e) {
            this.activity.runOnUiThread(new DataErrorRunnable(this));
        }

        return result;
    }

    protected void onPostExecute(List result) {
        super.onPostExecute(result);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if(result != null) {
            this.activity.updateData(result);

            // Icons load only after updateData has stored the categories, and use the same list
            // and version.
            CargaDatosIconosTask iconos = new CargaDatosIconosTask(activity, result, version);
            iconos.execute(new List[0]);
        }

    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before doInBackground starts; onPostExecute dismisses it
        // whether or not the fetch worked.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("Cargando Datos");
        this.progressDialog.show();
    }
}
