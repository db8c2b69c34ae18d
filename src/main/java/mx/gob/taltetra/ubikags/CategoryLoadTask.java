/*
 * Runs the first download step as an AsyncTask. A progress dialog is shown on the UI thread,
 * HttpRouteService.getRoutes() fetches the list in the background, and on success the list and
 * version are handed to a new CargaDatosImagenesTask. A failed fetch posts a RetryDialogRunnable
 * to the UI thread and yields null, which ends the chain there.
 */
package mx.gob.taltetra.ubikags;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

class CategoryLoadTask extends AsyncTask<Integer, Void, List> {
    final CargaDatosActivity activity;
    int attempts;
    private ProgressDialog progressDialog;
    int version;

    /**
     * The attempts value is read by RetryDialogRunnable to choose which dialog to show.
     */
    CategoryLoadTask(CargaDatosActivity cargaDatosActivity, int version, int attempts) {
        this.activity = cargaDatosActivity;
        this.version = version;
        this.attempts = attempts;
    }

    @Override // android.os.AsyncTask
    protected List doInBackground(Integer... params) {
        List list = null;
        HttpRouteService httpRouteService = new HttpRouteService();

        try {
            list = httpRouteService.getRoutes();
        } catch (IOException | ConnectionException | RouteParseException e) {
            // doInBackground runs off the UI thread, so the dialog has to be posted through
            // runOnUiThread.
            this.activity.runOnUiThread(new RetryDialogRunnable(this));
            list = null;
        }

        return list;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(List list) {
        super.onPostExecute(list);
        ProgressDialog progressDialog = this.progressDialog;
        // Only a showing dialog is dismissed. This runs on the UI thread after doInBackground
        // returns, whether the fetch succeeded or not.
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (list != null) {
            new CargaDatosImagenesTask(this.activity, list, this.version).execute(new List[0]);
        }
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("Cargando Datos");
        this.progressDialog.show();
    }
}
