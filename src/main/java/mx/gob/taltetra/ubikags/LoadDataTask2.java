package mx.gob.taltetra.ubikags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;

import mx.gob.taltetra.ubikags.route2.VersionInfo;
import mx.gob.taltetra.ubikags.util.AnalyticsApplication;
import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

/**
 * Consulta la versión de los datos en el servidor y decide si hay que recargarlos.
 */

class LoadDataTask2 extends AsyncTask<Void, Void, VersionInfo> {


	int version;
	final CargaDatosActivity activity;

	public LoadDataTask2(CargaDatosActivity cargaDatosActivity, int version) {
		this.activity = cargaDatosActivity;
		this.version = version;
	}

	/**
	 * Runs on a background thread. It returns the server's VersionInfo, or null when the request
	 * or parsing fails.
	 */
	@Override
	protected VersionInfo doInBackground(Void... params) {
		HttpRouteService service = new HttpRouteService();
		VersionInfo versionInfo=null;
		try {
			versionInfo = service.getVersion();
		} catch (ConnectionException | RouteParseException | IOException e) {
			// This thread cannot touch the UI, so the error runner is posted to the UI thread.
			// Null is still returned, and onPostExecute then takes its null branch.
			activity.runOnUiThread(new DownloadErrorRunner(this));
		}
		return versionInfo;
	}

	@Override
	protected void onPostExecute(VersionInfo versionInfo) {
		super.onPostExecute(versionInfo);

		if(versionInfo != null){
			//Obtener la versión guardada
			SharedPreferences preferences = activity.getSharedPreferences("cambiosbd", Context.MODE_PRIVATE);
			// A missing key reads as 0, which counts the same as "nothing stored".
			int versionGuardada = preferences.getInt("version", 0);
			int versionAcargar = versionInfo.getVersion();

			//si la versión es 0 quiere decir que no hay registros guardados
			if(versionGuardada == 0){
				((AnalyticsApplication) activity.getApplication()).getLocalDatabase().clear();
				// Only the first-run branch also checks the bd_ubikags file; the open database
				// stays in use. An upgrade only clears the local database.
				activity.checkDatabaseFile(activity, "bd_ubikags");
				new CategoryLoadTask(activity, versionAcargar, 0).execute();
				// Returns so that openNextScreen is not called here.
				return;
			}

			//si la versión guardada es menor a la actual borrar la BD y recargar
			if( versionGuardada < versionAcargar){
				((AnalyticsApplication) activity.getApplication()).getLocalDatabase().clear();
				new CategoryLoadTask(activity, versionAcargar, 0).execute();
				return;
			}
		}
		else{
			// With no server version and no local data there is nothing to show, so only the
			// dialog appears.
			if(!activity.hasLocalData()){
				activity.runOnUiThread(new NoDataDialogRunner(this));
				return;
			}

			activity.notifyOffline();
		}
		// Reached when the stored version is equal to or newer than the server's, or when offline
		// with local data.
		activity.openNextScreen();
	}
}
