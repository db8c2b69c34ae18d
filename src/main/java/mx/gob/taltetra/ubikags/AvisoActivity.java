/*
 * Shows the privacy notice as HTML and, until it has been accepted, makes the user tick a checkbox
 * and press continue. Continuing records acceptance in the "ubikags" preferences and moves on to
 * the map. Once "aviso_aceptado" is stored, the same screen opens read-only, with an up arrow
 * instead of the checkbox and button.
 */
package mx.gob.taltetra.ubikags;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

public class AvisoActivity extends AppCompatActivity {
    public void onClick(View view) {
        SharedPreferences prefs = this.getSharedPreferences("ubikags", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("aviso_aceptado", true);
        // apply writes in the background; the loading screen reads this flag to choose between
        // this notice and the map.
        editor.apply();
        Intent intent = new Intent(this, MapaActivity.class);
        this.startActivity(intent);
        // Finishing keeps back navigation from returning to the notice after acceptance.
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aviso);
        WebView webView = (WebView)this.findViewById(R.id.wv_aviso_privacidad);
        String description = this.getString(R.string.aviso_privacidad_descripcion);
        webView.loadData(description, "text/html", "UTF-8");
        CheckBox readCheckBox = (CheckBox)this.findViewById(R.id.cb_leido);
        Button continueButton = (Button)this.findViewById(R.id.btn_continuar);
        SharedPreferences prefs = this.getSharedPreferences("ubikags", Context.MODE_PRIVATE);
        if(prefs.getBoolean("aviso_aceptado", false)) {
            readCheckBox.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            if(this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            readCheckBox.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        }

        // The listener is given the continue button so it can act on it whenever the checkbox
        // changes.
        readCheckBox.setOnCheckedChangeListener(new CheckEnableListener(this, continueButton));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == 16908332) {
            this.onBackPressed();
        }

        // Every item is reported as handled, including ones other than the compared id.
        return true;
    }
}
