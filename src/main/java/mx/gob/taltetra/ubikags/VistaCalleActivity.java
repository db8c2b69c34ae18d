/*
 * Full-screen street-level view. It reads a position and camera values from its intent, with fixed
 * fallbacks, and loads the panorama fragment asynchronously. StreetViewReadyCallback then stores
 * the panorama in streetView and aims it. The home button closes the screen.
 */
package mx.gob.taltetra.ubikags;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.j;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.r;

import mx.gob.taltetra.ubikags.util.RouteService;

/**
 * streetView is null until StreetViewReadyCallback runs, so code that uses it must run after that.
 */
public class VistaCalleActivity extends FragmentActivity implements RouteService, j, r {

	double latitude;
	double longitude;
	StreetViewPanorama streetView;
	float zoom;
	float tilt;
	float bearing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vista_calle);

		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getIntent().getStringExtra("nombre"));
		}

		// When these extras are absent, the view falls back to fixed coordinates.
		latitude = getIntent().getDoubleExtra("latitud", 21.880577);
		longitude = getIntent().getDoubleExtra("longitud", -102.296769);

		// The defaults are zoom 1, and tilt and bearing of 90 each.
		zoom = getIntent().getFloatExtra("zoom", 1f);
		tilt = getIntent().getFloatExtra("tilt", 90f);
		bearing = getIntent().getFloatExtra("bearing", 90f);

		((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
				.getStreetViewPanoramaAsync(new StreetViewReadyCallback(this, savedInstanceState));
	}

	@Override
	public void a(i marker) {

	}

	@Override
	public void b(i marker) {

		// The panorama moves to the marker's location, searching within 150 metres for imagery.
		streetView.setPosition(marker.b(), 150);
	}

	@Override
	public void c(i marker) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home finishes the screen, and super is still called.
		if (item.getItemId() == (android.R.id.home)) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
