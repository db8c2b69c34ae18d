/*
 * Completion callback for the location request started from LocationButtonListener. When
 * result.c() holds and result.b() is not null, that location is stored in the activity's
 * lastLocation and a camera update centred on it at zoom 14 is passed to map.a with 1500 and no
 * callback. Otherwise a warning is logged with the Throwable from result.a().
 */
package mx.gob.taltetra.ubikags;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

class LastLocationCallback implements com.google.android.gms.f.a_2 {
    final LocationButtonListener holder;

    LastLocationCallback(LocationButtonListener locationButtonListener) {
        this.holder = locationButtonListener;
    }

    @Override
    public void a(com.google.android.gms.f.c_2 result) {
        if (result.c() && result.b() != null) {
            this.holder.activity.lastLocation = (Location) result.b();
            this.holder.activity.map.a(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(this.holder.activity.lastLocation
                    .getLatitude(), this.holder.activity.lastLocation.getLongitude()), 14.0f), 1500, null);
        } else {
            Log.w("MapaActivity", "getLastLocation:exception", result.a());
        }
    }
}
