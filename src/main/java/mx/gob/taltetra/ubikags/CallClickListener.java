/*
 * Handles a tap on the call button of a point's detail screen. It places the call directly only
 * when the CALL_PHONE permission is already granted. The event is logged with the point name that
 * DetailClickListener put in the "nombre" extra.
 */
package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.onesignal.U0;

class CallClickListener implements OnClickListener {

	final String phoneNumber;
	final DetallePuntoActivity activity;

	CallClickListener(DetallePuntoActivity detallePuntoActivity, String phoneNumber) {
		this.activity = detallePuntoActivity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {

		// The permission is only checked, never requested here, so a user who has not granted it
		// gets just the toast.
		if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			U0.a(activity, "Eventos", "Llamada", activity.getIntent().getStringExtra("nombre"));
			// ACTION_CALL dials straight away instead of opening the dialer, which is why the
			// permission check above is required.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.no_tiene_permiso, Toast.LENGTH_SHORT).show();
		}
	}
}
