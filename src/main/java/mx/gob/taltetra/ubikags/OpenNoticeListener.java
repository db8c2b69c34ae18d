/*
 * Click listener that starts AvisoActivity from the map activity with an explicit intent and no
 * extras. The map activity is not finished.
 */
package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.view.View;

class OpenNoticeListener implements View.OnClickListener {
    final MapaActivity mapa;

    OpenNoticeListener(MapaActivity mapaActivity) {
        this.mapa = mapaActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.mapa.startActivity(new Intent(this.mapa, AvisoActivity.class));
    }
}
