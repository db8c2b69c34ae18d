/*
 * Shows one map point from its intent extras: a Street View image sized to the screen, a button
 * that opens Street View with the same camera values, the address, and the description and phone
 * rows when they are non-empty. It also requests the phone-call permission on creation and ignores
 * the answer.
 */
package mx.gob.taltetra.ubikags;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mx.gob.taltetra.ubikags.util.RouteService;

public class DetallePuntoActivity extends FragmentActivity implements RouteService {
    /**
     * The permission result is ignored; nothing in this screen waits for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //No- op
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_punto);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(getIntent().getStringExtra("nombre"));
        }

        //Permiso llamada
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 1);
        }

        // The three comma-separated values are used as heading, field of view and pitch; an absent
        // or empty extra gives 0, 120 and 90.
        String[] svParams = null;
        if (getIntent().getStringExtra("sv_params") != null && !getIntent().getStringExtra("sv_params").equals("")) {
            svParams = getIntent().getStringExtra("sv_params").split(",");
        } else {
            svParams = new String[] { "0", "120", "90" };
        }

        ImageView ivStreetView = (ImageView) findViewById(R.id.streetview);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The image is screen width wide and 60% as tall, so 1080 px gives 1080x648. Pitch is
        // shifted by -90, so the default 90 becomes 0.0 and 100 becomes 10.0. Missing coordinates
        // fall back to 0,0.
        String streetViewUrl = ("http://maps.googleapis.com/maps/api/streetview?size=")
                + metrics.widthPixels
                + "x"
                + (int) ((double) metrics.widthPixels * 0.6d)
                + "&heading=" + svParams[0]
                + "&fov=" + svParams[1]
                + "&pitch=" + (Double.valueOf(svParams[2]) - 90)
                + "&location=" + getIntent().getDoubleExtra("latitud", 0) + "," + getIntent().getDoubleExtra("longitud", 0)
                + "&key=YOUR_API_KEY";

        // Picasso loads the image asynchronously; the Street View button gets the same svParams so
        // both use one camera.
        Picasso.with(getBaseContext()).load(streetViewUrl).into(ivStreetView);
        ((TextView) findViewById(R.id.btn_streetView)).setOnClickListener( new StreetViewClickListener(this, svParams));
        ((TextView) findViewById(R.id.tv_direccion)).setText(getIntent().getStringExtra("direccion"));

        String descripcion = getIntent().getStringExtra("descripcion");
        // Label and value are made visible only when the text is non-empty; otherwise they keep
        // their layout visibility.
        if (descripcion != null && !descripcion.equals("")){
            TextView tvDescripcion = (TextView) findViewById(R.id.etiqueta_descripcion);
            tvDescripcion.setVisibility(View.VISIBLE);
            tvDescripcion = (TextView) findViewById(R.id.descripcion);
            tvDescripcion.setVisibility(View.VISIBLE);
            tvDescripcion.setText(descripcion);
        }
        String telefono = getIntent().getStringExtra("telefono");
        if (telefono != null && !telefono.equals("")){
            TextView tvTelefono = (TextView) findViewById(R.id.etiqueta_telefono);
            tvTelefono.setVisibility(View.VISIBLE);
            tvTelefono = (TextView) findViewById(R.id.telefono);
            tvTelefono.setVisibility(View.VISIBLE);
            tvTelefono.setText(telefono);
            // The click listener receives the number exactly as passed in the extra.
            tvTelefono.setOnClickListener(new CallClickListener(this, telefono));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
