/*
 * Downloads one category's KML file into memory on a worker thread, then on the UI thread loads it
 * as a map layer and records the results in MapaActivity's per-category maps under the category
 * id. The URL and category come from the constructor; execute arguments are ignored. Fresh
 * kmlCategories and kmlPolylines lists are installed on the activity before the layer is loaded,
 * and whatever list kmlCategories holds at the end is stored in extraButtons, where
 * CategoryClickListener reads it by category id.
 */
package mx.gob.taltetra.ubikags;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

class KmlLoadTask extends AsyncTask<String, Void, byte[]> {

    @Override
    protected byte[] doInBackground(String... params) {
        byte[] result = null;
        InputStream is = null;

        // Reads the whole response in 16 KB chunks until read returns -1; any IOException leaves
        // result null, which onPostExecute treats as a failed download.
        try {
            is = new URL(KmlLoadTask.this.url).openStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[16 * 1024];

            while (true) {
                int count = is.read(buf, 0, buf.length);
                if (count == -1)
                    break;
                baos.write(buf, 0, count);
            }

            baos.flush();
            result = baos.toByteArray();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The stream is closed in finally on both success and failure; a close error is only
            // logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    protected void onPostExecute(byte[] result) {
        // A failed download leaves the map and the category's earlier layer as they were.
        if (result == null) {
            return;
        }

        // These activity fields are shared by every KmlLoadTask, but onPostExecute runs on the UI
        // thread, so two tasks never interleave here.
        mapActivity.kmlCategories = new ArrayList<>();

        try {
            mapActivity.kmlPolylines = new ArrayList<>();
            // Registered before parsing, so a parse failure still leaves an entry for the category
            // holding whatever was added before the error.
            mapActivity.kmlPolylinesByCategory.put(this.categoryId,
                    mapActivity.kmlPolylines);

            b.b.b.a.b.l.d_2 layer = new b.b.b.a.b.l.d_2(KmlLoadTask.this.mapActivity.map,
                    new ByteArrayInputStream(result),
                    mapActivity.getApplicationContext());
            layer.h();
            KmlLoadTask.this.mapActivity.kmlLayers.put(this.categoryId, layer);

            // The first top-level container holds the styles; a file without one has none.
            KmlLoadTask.this.mapActivity.kmlDocument = layer.e() ? (b.b.b.a.b.l.a_2) layer
                    .b().iterator().next() : null;
            if (layer.e()) {
                MapaActivity.loadKmlLayers(mapActivity, layer.b(), this.categoryId);
            }

            if (layer.i()) {
                MapaActivity.loadPlacemarks(mapActivity, layer.c(), this.categoryId);
            }

            mapActivity.extraButtons.put(this.categoryId,
                    mapActivity.kmlCategories);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private final String url;
    private final int categoryId;
    final MapaActivity mapActivity;

    public KmlLoadTask(MapaActivity mapaActivity, String url, int categoryId) {
        this.mapActivity = mapaActivity;
        this.url = url;
        this.categoryId = categoryId;
    }

}
