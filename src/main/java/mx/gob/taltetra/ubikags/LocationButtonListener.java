/*
 * Click handler for the location button. When neither fine nor coarse location access is granted,
 * it asks for permission and stops. Otherwise it moves the camera to the last known position if
 * one is cached, then calls locationClient.e().a with a LastLocationCallback.
 */
package mx.gob.taltetra.ubikags;

import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.onesignal.U0;

class LocationButtonListener implements View.OnClickListener {
    final MapaActivity activity;

    LocationButtonListener(MapaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // This call comes before the null check on map, so it runs on every click.
        U0.a(this.activity, "Eventos", "Ubicacion", "Activar");
        if(this.activity.map != null) {
            if(ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                // Only fine location is requested, with request code 1; nothing else happens on
                // this click, so the user must click again after granting.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
            } else {
                if (!this.activity.map.f()) {
                    this.activity.map.a(true);
                }
                LocationManager locationManager = (LocationManager)this.activity.getSystemService("location");
                // A cached GPS fix is preferred; otherwise the best enabled provider matching the
                // criteria is tried.
                Location location = locationManager.getLastKnownLocation("gps");
                if(location == null) {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(2);
                    String provider = locationManager.getBestProvider(criteria, true);
                    // With every provider off there is none, and no cached fix either.
                    if (provider != null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }

                if(location != null) {
                    LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
                    // newLatLngZoom centres on the fix at zoom 14; 1500 and a null callback are
                    // passed along with it.
                    this.activity.map.a(CameraUpdateFactory.newLatLngZoom(target, 14.0F), 1500, null);
                }

                // Runs whether or not a cached fix was found.
                this.activity.locationClient.e().a(this.activity, new LastLocationCallback(this));
            }
        }

    }
}
