/*
 * Stores the category list through the activity, downloads each category's marker and button
 * images, and clears stored icons. On success it starts LoadDataTask on the UI thread with the
 * same version. The list comes from the constructor, and the arguments passed to execute are
 * unused.
 */
package mx.gob.taltetra.ubikags;

import android.os.AsyncTask;

import java.util.List;

import mx.gob.taltetra.ubikags.route2.Category;
import mx.gob.taltetra.ubikags.util.AnalyticsApplication;

class CargaDatosImagenesTask extends AsyncTask<List, Void, Boolean> {
    CargaDatosImagenesTask(CargaDatosActivity activity, List items, int version) {
        super();
        this.activity = activity;
        this.items = items;
        this.version = version;
    }
    protected Boolean doInBackground(List... lists) {
        boolean loaded = false;
        if(items != null)
        {
            // Categories are inserted before any image is downloaded.
            activity.insertData(items);
            for (Category category : (List<Category>) items)
            {
                // Empty image names are skipped. Marker images are saved under "m" plus the id and
                // button images under "b" plus the id, so id 7 gives m7 and b7.
                if(!category.getMarkerImage().equals(""))
                    activity.downloadImage("http://static.example/Moviles/rutas/imagenes/" + category.getMarkerImage(), "m" + category.getId());
                if(!category.getButtonImage().equals(""))
                    activity.downloadImage("http://static.example/Moviles/rutas/imagenes/" + category.getButtonImage(), "b" + category.getId());
            }

            ((AnalyticsApplication) activity.getApplication()).getLocalDatabase().clearIcons();
            loaded = true;
        }
        return loaded;
    }
    protected void onPostExecute(Boolean loaded) {
        super.onPostExecute(loaded);
        // A null list yields false, so no further stage starts.
        if(loaded) {
            new LoadDataTask(activity, version, 0).execute(new Integer[0]);
        }
    }
    private List items;
    private int version;
    final CargaDatosActivity activity;
}
