package mx.gob.taltetra.ubikags;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

import mx.gob.taltetra.ubikags.route2.Zone;

/**
 * Opens the list for one category. An empty KML URL means a list of elements, otherwise a list
 * of KML routes.
 */
class CategoryClickListener implements View.OnClickListener {

	CategoryClickListener(MapaButtonAdapter mapaButtonAdapter, Zone category) {
		this.adapter = mapaButtonAdapter;
		this.item = category;
	}

	@Override
	public void onClick(View v) {
		Intent nextActivity = null;

		// getKmlUrl() must not return null.
		if (item.getKmlUrl().equals("")) {
			nextActivity = new Intent(adapter.activity.getBaseContext(), ListaElementosActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("opcion", item.getId());
			bundle.putString("titulo", item.getName());
			nextActivity.putExtras(bundle);

			// resultMode records which list was opened: 2 for elements, 3 for KML routes.
			adapter.activity.resultMode = 2;

		} else {

			nextActivity = new Intent(adapter.activity.getBaseContext(),
					ListaKmlActivity.class);
			nextActivity.putExtra("rutasKml",
					(Serializable) adapter.activity.extraButtons.get(item.getId()));

			adapter.activity.resultMode = 3;
		}

		// The category id is the request code, so the result can be matched to its category.
		adapter.activity.startActivityForResult(nextActivity, item.getId());

	}

	final MapaButtonAdapter adapter;
	final Zone item;
}
