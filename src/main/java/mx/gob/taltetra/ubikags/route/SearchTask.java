/*
 * Runs name searches against LocalDataStore for SearchListFragment and publishes the results as
 * the fragment's list. Each run opens and closes the fragment's shared database, and onPostExecute
 * replaces items before building a new ColorListAdapter over it.
 */
package mx.gob.taltetra.ubikags.route;

import android.os.AsyncTask;

import android.database.SQLException;
import java.util.List;

import mx.gob.taltetra.ubikags.db.LocalDataStore;
import mx.gob.taltetra.ubikags.route2.RouteStop;

/**
 * Searches LocalDataStore by name off the UI thread, then rebuilds the list on it. text[0] is
 * the query.
 */
class SearchTask extends AsyncTask<String, Void, List<RouteStop>> {
    final SearchListFragment fragment;

    SearchTask(SearchListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected List<RouteStop> doInBackground(String... text) {
        List<RouteStop> data = null;
        if (fragment.database == null)
            fragment.database =new LocalDataStore(fragment.getActivity());
        try {
            fragment.database.open();
            // On SQLException data stays null and the store is still closed in finally.
            data = fragment.database.findPlacesByName(fragment.option, text[0]);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            fragment.database.close();
        }
        return data;
    }

    @Override
    protected void onPostExecute(List<RouteStop> data) {
        // items is replaced even when detached, while the adapter is only rebuilt if an activity
        // is present; ColorListAdapter reads this same list.
        fragment.items = data;
        if (fragment.getActivity() != null) {
            fragment.adapter =
                    new ColorListAdapter
                            (fragment, fragment.getActivity(), android.R.layout.simple_list_item_1, data);
            fragment.setListAdapter(fragment.adapter);
        }
    }
}
