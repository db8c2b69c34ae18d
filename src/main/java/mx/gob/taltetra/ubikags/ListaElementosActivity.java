/*
 * Hosts a SearchListFragment for one category, giving it all intent extras, such as the "opcion"
 * id and "titulo" title that CategoryClickListener sets. returnResult hands a position and a
 * subcategory back to the caller with RESULT_OK and closes the screen.
 */
package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import mx.gob.taltetra.ubikags.route.SearchListFragment;
import mx.gob.taltetra.ubikags.util.RouteService;

public class ListaElementosActivity extends Activity implements RouteService {
	Fragment fragment = null;

	public void returnResult(int posicion, int subcategoria) {
		
        Intent intent = new Intent();
        intent.putExtra("posicion", posicion);
        intent.putExtra("subcategoria", subcategoria);
        setResult(RESULT_OK, intent);
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lista_elementos);

		Intent i = getIntent();
		Bundle extras = i.getExtras();

		String titulo = extras.getString("titulo");

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(titulo);
		}

		// Reusing the fragment already in the container avoids adding a second copy when the
		// activity is recreated; setRetainInstance keeps the same instance across configuration
		// changes.
		fragment = getFragmentManager().findFragmentById(R.id.fl_elementos);

		if (fragment == null) {

			fragment = new SearchListFragment();
			fragment.setRetainInstance(true);
			fragment.setArguments(extras);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();

			transaction.add(R.id.fl_elementos, fragment);

			transaction.commit();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		}

		return super.onOptionsItemSelected(item);
	}


}
