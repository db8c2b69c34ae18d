/*
 * Volley error listener paired with ImageSavedCallback. A failed download counts only as finished,
 * and if it was the last one and some earlier image was saved, the activity restarts with its own
 * intent.
 */
package mx.gob.taltetra.ubikags;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImagesDoneCallback implements Response.ErrorListener {
    final MapaActivity mapa;

    ImagesDoneCallback(MapaActivity mapaActivity) {
        this.mapa = mapaActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.mapa.finishedImages++;
        if (this.mapa.finishedImages == this.mapa.imageCount && this.mapa.savedImages > 0) {
            this.mapa.finish();
            this.mapa.startActivity(this.mapa.getIntent());
        }
    }
}
