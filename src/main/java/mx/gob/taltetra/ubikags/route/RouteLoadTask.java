/*
 * Loads directions for a RouteFragment in the background while MapaActivity shows progress.
 * onPreExecute shows the progress indicator, doInBackground calls HttpRouteService with the
 * fragment's mode, and a ConnectionException, RouteParseException or IOException reaches the UI
 * thread as a RouteTaskErrorRunnable while null is returned. onPostExecute hides progress, then on
 * success stores route and steps, installs a DirectionsAdapter and sends distance, time, polyline
 * and markers to the host.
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

class RouteLoadTask extends AsyncTask<Double, Void, Directions> {

        final RouteFragment fragment;

        /**
         * Runs on the UI thread before the request; the cast requires the fragment to be attached
         * to a MapaActivity already.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MapaActivity) fragment.activity).showProgress();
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
            } catch (ConnectionException | RouteParseException | IOException e) {
                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new RouteTaskErrorRunnable(this,e));
            }
            return parsed;

        }

    @Override
    protected void onPostExecute(Directions r) {
        // Progress is hidden before the null check, so it is cleared on failure as well as on
        // success.
        super.onPostExecute(r);

        ((MapaActivity) fragment.activity).hideProgress();
        if (r != null) {
            fragment.showSummary(r.getPolyline());

            List steps = r.getSteps();
            fragment.route = r;
            // Stored before the adapter is created, because DirectionsAdapter.getView reads
            // fragment.steps.
            fragment.steps = steps;

            if (fragment.getActivity() != null) {
                fragment.setListAdapter(
                        new DirectionsAdapter(fragment, fragment.getActivity(), fragment.steps)
                );
            }

            if (fragment.activity != null)
                ((MapaActivity) fragment.activity).setDistanceAndTime(r.getDistance(),r.getDuration());

            if (fragment.activity != null)
                ((MapaActivity) fragment.activity).drawRoute(r.getPolyline(),fragment.showRoute);

            if (fragment.activity != null)
                ((MapaActivity) fragment.activity).drawRouteMarkers(r.getMarkers());

        }

    }

    public RouteLoadTask(RouteFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
