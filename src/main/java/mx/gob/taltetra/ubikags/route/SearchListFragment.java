package mx.gob.taltetra.ubikags.route;

import android.app.ListFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import android.database.SQLException;
import java.util.List;

import mx.gob.taltetra.ubikags.ListaElementosActivity;
import mx.gob.taltetra.ubikags.R;
import mx.gob.taltetra.ubikags.db.LocalDataStore;
import mx.gob.taltetra.ubikags.route2.RouteStop;
import mx.gob.taltetra.ubikags.util.RouteService;

public class SearchListFragment extends ListFragment implements RouteService {

    LocalDataStore database;
    List<RouteStop> items;
    byte option;
    ArrayAdapter adapter;

    public SearchListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the arguments back out of the bundle
        Bundle extras = this.getArguments();
        // Needed so onCreateOptionsMenu is called and the search field appears.
        setHasOptionsMenu(true);

        // Narrowed to byte, so values outside -128..127 wrap, e.g. 300 becomes 44.
        option = (byte) extras.getInt("opcion");

        database =new LocalDataStore(getActivity());
        try {
            database.open();
            items = database.getPoints(option, false);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.close();
            // Started from finally so the list is built even if the synchronous load threw; the
            // task's result then replaces items.
            SearchTask searchTask = new SearchTask(this);
            searchTask.execute(new String[]{""});
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.busqueda, menu);

        MenuItem searchItem = menu.findItem(R.id.busqueda);

        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        super.onListItemClick(l, v, pos, id);
        // pos indexes items directly, which works because SearchTask builds the adapter from that
        // same list.
        int idc = items.get(pos).getId();
        int cid = items.get(pos).getSubcategoryId();

        ((ListaElementosActivity) getActivity()).returnResult(idc,cid);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.todos)
            ((ListaElementosActivity) getActivity()).returnResult(-1,0);
        return super.onOptionsItemSelected(item);
    }
}
