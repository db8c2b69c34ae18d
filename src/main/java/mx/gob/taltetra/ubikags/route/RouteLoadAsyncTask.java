/*
 * Fetches directions for a RouteListFragment off the UI thread and applies them on completion.
 * doInBackground asks HttpRouteService for a route in the fragment's mode and posts a
 * ConnectionException, RouteParseException or IOException to the UI thread as a
 * RouteLoadErrorRunnable; onPostExecute stores the result in the fragment, installs a
 * RouteStepsAdapter and passes distance, time and polyline to the MapaActivity host.
 */
package mx.gob.taltetra.ubikags.route;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import mx.gob.taltetra.ubikags.MapaActivity;
import mx.gob.taltetra.ubikags.route2.Directions;
import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

class RouteLoadAsyncTask extends AsyncTask<Double, Void, Directions> {

        final RouteListFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Directions doInBackground(Double... dest) {
            // execute receives origin lat, origin lng, destination lat, destination lng, in that
            // order.
            Directions parsed = null;
            HttpRouteService hrs = new HttpRouteService();

            LatLng latLngOrigen = new LatLng(dest[0], dest[1]);
            LatLng latLngDest = new LatLng(dest[2], dest[3]);

            try {
                parsed = hrs.getDirections(latLngOrigen, latLngDest, fragment.mode);
            } catch (ConnectionException|RouteParseException|IOException e) {
                // A detached fragment has no activity to show a dialog on, so the error is
                // dropped; either way null is returned and onPostExecute does nothing.
                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new RouteLoadErrorRunnable(this, e));
            }
            return parsed;

        }

    @Override
    protected void onPostExecute(Directions r) {
        super.onPostExecute(r);

        if (r != null) {
            fragment.showSummary(r.getPolyline());

            List steps = r.getSteps();
            // route and steps are stored before the adapter is set, since
            // RouteStepsAdapter.getView reads fragment.steps by position.
            fragment.route = r;
            fragment.steps = steps;

            if (fragment.getActivity() != null) {
                fragment.setListAdapter(
                        new RouteStepsAdapter(fragment, fragment.getActivity(), fragment.steps)
                );
            }

            if (fragment.activity != null)
                ((MapaActivity) fragment.activity).setDistanceAndTime(r.getDistance(),r.getDuration());

            // The polyline is drawn together with the fragment's showRoute flag taken from the
            // muestra_ruta argument.
            if (fragment.activity != null)
                ((MapaActivity) fragment.activity).drawRoute(r.getPolyline(),fragment.showRoute);
        }

    }

    RouteLoadAsyncTask(RouteListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
