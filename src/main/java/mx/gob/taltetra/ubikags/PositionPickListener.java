/*
 * Returns the tapped list position to the activity that started ListaKmlActivity, then closes it.
 */
package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PositionPickListener implements OnItemClickListener {

	final ListaKmlActivity activity;

	PositionPickListener(ListaKmlActivity listaKmlActivity) {

		this.activity = listaKmlActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		Intent i = new Intent();
		// Only the position is passed back, under the "posicion" extra; the row id is ignored.
		i.putExtra("posicion", position);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
