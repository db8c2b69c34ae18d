/*
 * Directions list that loads through RouteLoadAsyncTask, renders with RouteStepsAdapter and also
 * installs a RouteTouchListener on its list. It reads origin, destination, mode and muestra_ruta
 * from its arguments, starts the load only when a network is connected or connecting, and exposes
 * mode, steps, route, showRoute and activity for the task and adapter to read and fill. The task
 * casts activity to MapaActivity, so the host must be that activity.
 */
package mx.gob.taltetra.ubikags.route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mx.gob.taltetra.ubikags.route2.Directions;

public class RouteListFragment extends ListFragment {

    String mode;
    List steps;
    Directions route;
    boolean showRoute;
    Context activity;

    public RouteListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle extras = this.getArguments();

        double lat_origen = extras.getDouble("lat_origen");
        double lng_origen = extras.getDouble("lng_origen");
        double lat_destino = extras.getDouble("lat_destino");
        double lng_destino = extras.getDouble("lng_destino");

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the ListFragment's layout, which contains android.R.id.list.
        getView().findViewById(android.R.id.list).setOnTouchListener(new RouteTouchListener(this));

        mode = extras.getString("mode");
        showRoute = extras.getBoolean("muestra_ruta");

        Double [] puntos = new Double [] {lat_origen,lng_origen,lat_destino,lng_destino};

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Offline, nothing is loaded and no error is shown.
        if (isConnected) {
            new RouteLoadAsyncTask(this).execute(puntos);
        }
        setListShown(true);
    }

    /**
     * Called from RouteLoadErrorRunnable on the UI thread; the dialog's only button, labelled
     * Listo, closes it.
     */
    final void showError(String message) {
        new AlertDialog.Builder(getActivity())
            .setMessage(message)
            .setPositiveButton("Listo", new DismissDialogListener(this))

            .show();
    }

    public void showSummary(String message) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (Context) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
