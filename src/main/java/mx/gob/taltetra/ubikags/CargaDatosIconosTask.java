/*
 * Runs the icon stage of the data load on a background thread. The list comes from the
 * constructor, and the success flag decides on the UI thread whether the next stage starts.
 */
package mx.gob.taltetra.ubikags;

import android.os.AsyncTask;

import java.util.List;

import mx.gob.taltetra.ubikags.route2.CategoryIcon;
import mx.gob.taltetra.ubikags.util.AnalyticsApplication;

/**
 * Downloads each category icon, clears stored places, then chains CargaDatosTask with the same
 * version.
 */
class CargaDatosIconosTask extends AsyncTask<List, Void, Boolean> {
    /**
     * The arguments passed to execute are ignored. A null items list skips all work and returns
     * false, which stops the chain.
     */
    protected Boolean doInBackground(List... lists) {
        boolean loaded = false;
        if(this.items != null)
        {
            for (CategoryIcon categoryIcon : (List<CategoryIcon>) this.items)
            {
                String icon = categoryIcon.getIcon();
                // Entries with an empty icon name are skipped. Each download is saved under "i"
                // plus the category key, so key 5 gives i5.
                if(!icon.equals(""))
                    activity.downloadImage("http://static.example/Moviles/rutas/imagenes/" + icon, "i" + categoryIcon.getKey());
            }

            ((AnalyticsApplication) activity.getApplication()).getLocalDatabase().clearPlaces();
            loaded = true;
        }
        return loaded;
    }
    protected void onPostExecute(Boolean loaded) {
        super.onPostExecute(loaded);
        if(loaded) {
            // The next stage always starts with a retry count of zero.
            new CargaDatosTask(activity, version, 0).execute(new Integer[0]);
        }
    }
    public CargaDatosIconosTask(CargaDatosActivity activity, List items, int version) {
        super();
        this.activity = activity;
        this.items = items;
        this.version = version;
    }
    final CargaDatosActivity activity;
    private List items;
    private int version;
}
