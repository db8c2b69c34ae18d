/*
 * Loading screen that opens the local database and then picks one of three paths. With a network
 * up it downloads fresh data; offline with stored data it goes straight on; offline with nothing
 * stored it asks whether to retry. As the RouteService it receives downloaded lists and hands each
 * one to a save method of the application's local database, and it can store downloaded images as
 * PNG files. openNextScreen then routes to the privacy notice or the map, depending on whether the
 * notice was accepted.
 */
package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.database.SQLException;
import java.util.List;

import mx.gob.taltetra.ubikags.util.AnalyticsApplication;
import mx.gob.taltetra.ubikags.util.RequestManager;
import mx.gob.taltetra.ubikags.util.RouteService;

public class CargaDatosActivity extends Activity implements RouteService {
    /**
     * Package-visible; this class never creates the dialog, it only dismisses it and sets the
     * field to null.
     */
    ProgressDialog progressDialog;

    final void startLoad() {
        NetworkInfo networkInfo = ((ConnectivityManager)this.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // isConnectedOrConnecting lets a link that is still coming up start a download; offline,
        // the retry dialog appears only when no local data exists.
        if(connected) {
            LoadDataTask2 loadDataTask = new LoadDataTask2(this, 0);
            loadDataTask.execute(new Void[0]);
        } else if(!this.hasLocalData()) {
            (new AlertDialog.Builder(this)).setTitle(R.string.lb_no_hay_conexion).setMessage(R.string.se_necesita_conexion).setPositiveButton(R.string.si, new CargaDatosRetryListener(this)).setNegativeButton(R.string.no, new CargaDatosFinishListener(this)).setCancelable(false).show();
        } else {
            // Offline, but the local database has data, so the download is skipped.
            this.openNextScreen();
        }
    }

    void resetDatabase() {
        ((AnalyticsApplication)this.getApplication()).getLocalDatabase().resetSelections();
    }

    /**
     * Writes into the app's files directory under fileName, truncating any file of that name; PNG
     * is lossless, so the quality of 100 has no effect.
     */
    void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream stream = null;

        try {
            File filesDir = this.getFilesDir();
            filesDir.mkdirs();
            stream = new FileOutputStream(new File(filesDir, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void downloadImage(String url, String fileName) {
        // Width and height limits of 0 let Volley decode the image at full size; the success
        // listener is given the target file name.
        ImageRequest request = new ImageRequest(url, new ImageLoadCallback(this, fileName), 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new EmptyCallback(this));
        RequestManager.getInstance(this).getRequestQueue().add(request);
    }

    boolean checkDatabaseFile(Context context, String dbName) {
        File databaseFile = context.getDatabasePath(dbName);
        databaseFile.exists();
        return true;
    }

    /**
     * True only when the database file exists and the database also reports data, so an existing
     * but empty database counts as no data.
     */
    final boolean hasLocalData() {
        File databaseFile = this.getDatabasePath("bd_ubikags");
        boolean exists = databaseFile.exists();
        AnalyticsApplication application = (AnalyticsApplication)this.getApplication();
        boolean hasData = application.getLocalDatabase().hasData();
        return exists && hasData;
    }

    final void openNextScreen() {
        // Reads the same flag AvisoActivity writes; while it is missing or false, the user is sent
        // to the notice first.
        SharedPreferences prefs = this.getSharedPreferences("ubikags", Context.MODE_PRIVATE);
        Intent intent;
        boolean accepted = prefs.getBoolean("aviso_aceptado", false);

        if (accepted) {
            intent = new Intent(this, MapaActivity.class);
        } else {
            intent = new Intent(this, AvisoActivity.class);
        }

        this.startActivity(intent);
        this.finish();
    }

    final void notifyOffline() {
        Toast.makeText(this, R.string.lb_no_hay_conexion, Toast.LENGTH_SHORT).show();
    }

    /**
     * The data is stored: the dialog CargaDatosTask left on the activity goes.
     */
    final void onDataSaved() {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    final void showStorageError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No se pudo acceder al almacenamiento de datos");
        // Not cancelable, so the only way out is the button handled by
        // CargaDatosExitDialogListener.
        builder.setPositiveButton("Listo", new CargaDatosExitDialogListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Each RouteService callback passes its list straight to one save method: insertData to
     * saveCategories, updateData to saveIcons and replaceData to savePlaces, whose boolean
     * replaceData returns.
     */
    public void insertData(List list) {
        AnalyticsApplication application = (AnalyticsApplication)this.getApplication();
        application.getLocalDatabase().saveCategories(list);
    }

    public void updateData(List list) {

        AnalyticsApplication application = (AnalyticsApplication)this.getApplication();
        application.getLocalDatabase().saveIcons(list);
    }

    public boolean replaceData(List list) {
        AnalyticsApplication application = (AnalyticsApplication)this.getApplication();
        boolean replaced = application.getLocalDatabase().savePlaces(list);
        return replaced;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.carga_datos);

        try {
            AnalyticsApplication application = (AnalyticsApplication)this.getApplication();
            // If opening throws SQLException, the dialog offers a restart or finish, but the
            // dialog does not block, so startLoad below runs in both cases.
            application.getLocalDatabase().open();
        } catch (SQLException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error_base_datos);
            builder.setMessage(R.string.desea_intentarlo);
            builder.setPositiveButton(R.string.si, new RestartDialogListener(this));
            builder.setNegativeButton(R.string.no, new FinishDialogListener2(this));
            builder.setCancelable(false);
            builder.show();
        }

        this.startLoad();
    }

    protected void onPause() {
        super.onPause();
        // Dismissing here and again in onStop, then clearing the field, means a later onDataSaved
        // finds nothing left to dismiss.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = null;
    }

    protected void onStop() {
        super.onStop();
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = null;
    }
}
