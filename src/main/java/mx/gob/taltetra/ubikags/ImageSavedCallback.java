/*
 * Volley success listener for one image download. It stores the bitmap under the given name with
 * .png appended and counts it as both finished and saved.
 */
package mx.gob.taltetra.ubikags;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

class ImageSavedCallback implements Response.Listener<Bitmap> {
    final MapaActivity mapa;
    final String fileName;

    ImageSavedCallback(MapaActivity mapaActivity, String fileName) {
        this.mapa = mapaActivity;
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Bitmap response) {
        Log.i("MapaActivity", "The image was obtained correctly");
        MapaActivity.storeBitmap(this.mapa, response, this.fileName + ".png");
        // finishedImages counts every finished request, including failures counted in
        // ImagesDoneCallback. savedImages counts only the saved ones.
        this.mapa.finishedImages++;
        this.mapa.savedImages++;
        if (this.mapa.finishedImages == this.mapa.imageCount && this.mapa.savedImages > 0) {
            // Finishing and then starting getIntent() reopens this same screen with the same
            // extras once every request has ended.
            this.mapa.finish();
            this.mapa.startActivity(this.mapa.getIntent());
        }
    }
}
