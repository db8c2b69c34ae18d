/*
 * Connects the fragment's SearchView to SearchTask: every text change, including clearing the
 * field, runs a new search on the typed text, and submitting only hides the soft keyboard.
 */
package mx.gob.taltetra.ubikags.route;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchListFragment fragment;
    final SearchView searchView;

    SearchQueryListener(SearchListFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        SearchTask searchTask = new SearchTask(fragment);
        searchTask.execute(new String[]{newText});
        // false lets SearchView apply its default behaviour for the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager inputManager = (InputMethodManager)
                fragment.getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        // true tells SearchView the submit was handled, so its default search action is skipped.
        return true;
    }
}
