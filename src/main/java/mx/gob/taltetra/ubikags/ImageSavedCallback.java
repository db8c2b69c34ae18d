package mx.gob.taltetra.ubikags;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

/**
 * Success handler for one image request. It saves the bitmap as fileName plus ".png" and updates
 * both counters.
 */
class ImageSavedCallback implements Response.Listener<Bitmap> {
    final MapaActivity mapa;
    final String fileName;

    ImageSavedCallback(MapaActivity mapaActivity, String str) {
        this.mapa = mapaActivity;
        this.fileName = str;
    }

    @Override
    public void onResponse(Bitmap response) {
        Bitmap bitmap = (Bitmap) response;
        Log.i("MapaActivity", "The image was obtained correctly");
        MapaActivity.storeBitmap(this.mapa, bitmap, this.fileName + ".png");
        // unusedCount counts every finished request, including failures counted in
        // ImagesDoneCallback. pendingCategory counts only saved images.
        this.mapa.unusedCount++;
        this.mapa.pendingCategory++;
        MapaActivity mapaActivity = this.mapa;
        // Once the last request has finished and at least one image was saved, the activity
        // restarts itself with its own intent.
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
