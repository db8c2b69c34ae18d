package mx.gob.taltetra.ubikags;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error handler for one image request. It counts the request as finished but not as a saved image.
 */
class ImagesDoneCallback implements Response.ErrorListener {
    final MapaActivity mapa;

    ImagesDoneCallback(MapaActivity mapaActivity) {
        this.mapa = mapaActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.mapa.unusedCount++;
        MapaActivity mapaActivity = this.mapa;
        // This restarts only if this was the last request and at least one earlier one saved an
        // image. If every request failed, nothing restarts.
        if (mapaActivity.unusedCount == mapaActivity.imageCount && mapaActivity.pendingCategory > 0) {
            StringBuilder sb = new StringBuilder("Img obtenidas ");
            sb.append(this.mapa.pendingCategory);
            sb.toString();
            String total = "Img total " + this.mapa.imageCount;
            this.mapa.finish();
            MapaActivity mapaActivity2 = this.mapa;
            mapaActivity2.startActivity(mapaActivity2.getIntent());
        }
    }
}
