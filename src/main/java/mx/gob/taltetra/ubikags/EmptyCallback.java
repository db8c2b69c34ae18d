/*
 * Volley error listener that ignores every error; the activity argument is not stored.
 */
package mx.gob.taltetra.ubikags;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyCallback implements Response.ErrorListener {

	EmptyCallback(CargaDatosActivity activity) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
