/*
 * Volley success listener that saves a downloaded bitmap through CargaDatosActivity.saveBitmap,
 * under the image name with ".png" appended.
 */
package mx.gob.taltetra.ubikags;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

/**
 * imageName is given without an extension; the ".png" suffix is added only here.
 */
class ImageLoadCallback implements Response.Listener<Bitmap> {

	final CargaDatosActivity activity;
	final String imageName;

	ImageLoadCallback(CargaDatosActivity activity, String imageName) {

		this.activity = activity;
		this.imageName = imageName;
	}

	@Override
	public void onResponse(Bitmap result) {

		Log.i("CARGA", "The image was obtained correctly");
		activity.saveBitmap(result, imageName + ".png");
	}
}
