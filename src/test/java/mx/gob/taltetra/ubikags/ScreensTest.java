/*
 * Drives the map's child screens under Robolectric: the place list, place details, Street View and
 * the walking directions list. Each test opens the map, starts a child screen from the Intent that
 * the map or an earlier screen queued, and hands that screen's result back to the map by hand when
 * it finishes, because Robolectric does not deliver activity results between activities. The map
 * field is shared by all helpers, so openHospitals or openMap must set it before pick, back or
 * openFromLayerButton run. Lists are read through their adapters. The directions tests switch a
 * URL system property between taps to get an error first and then a route.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.model.i;

import java.time.Duration;

import mx.gob.taltetra.ubikags.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the map opens: place list, details, Street View and the directions lists. */
public class ScreensTest extends AppTest {
	/**
	 * The map screen that every helper reads and passes results to; it is null until a test opens
	 * it.
	 */
	private MapaActivity map;

	/** Taps a category's layer button on the map and starts the list screen it asks for. */
	private <T extends Activity> T openFromLayerButton(int category, Class<T> screen) {
		((View) map.categoryButtons.get(category)).performClick();
		// getNextStartedActivity pops the Intent that the click queued, so the screen is built
		// with the extras the map put into it.
		return Robolectric.buildActivity(screen, shadowOf(map).getNextStartedActivity()).setup().get();
	}

	/** Opens the Hospitales list from the drawer and its layer button. */
	private ListaElementosActivity openHospitals() throws InterruptedException {
		map = openMap().get();
		pickInDrawer(map, "Salud", "Hospitales");
		// 3 is the Hospitales category key, the same key that markersByCategory is read with
		// later.
		ListaElementosActivity list = openFromLayerButton(3, ListaElementosActivity.class);
		// The list fills asynchronously, so the test waits for at least one row before anything
		// reads it.
		waitFor("the places", () -> rows(list).length() > 0);
		return list;
	}

	/** Taps a row of the place list and hands its result to the map as Android does. */
	private void pick(ListaElementosActivity list, int row) {
		// Clicking the row position fires the list's item listener, which must finish the screen
		// with a result; back checks this.
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(row);
		back(list);
	}

	/** The screen has finished: its result goes back to the map. */
	private void back(Activity screen) {
		assertTrue(screen.isFinishing());
		// Passes the request Intent, result code and result Intent to the map's onActivityResult,
		// as Android would when the screen closes.
		shadowOf(map).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Runs a second of main-looper work so that whatever the map posts on the result, such as
		// marker changes and the info panel, is done before the asserts.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
	}

	/** Taps a button and starts the screen it asks for. */
	private <T extends Activity> T start(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The names the place list shows, each followed by ';'. */
	private static String rows(Activity screen) {
		ListView list = screen.findViewById(android.R.id.list);
		StringBuilder text = new StringBuilder();
		// The adapter is checked on every pass because it is null until the list loads; in that
		// case the text stays empty, and the waitFor checks rely on that.
		for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
			// Each row view is made fresh from the adapter, so rows outside the visible area count
			// too.
			text.append(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_elemento)).getText()).append(';');
		}
		return text.toString();
	}

	private static String text(Activity screen, int id) {
		TextView view = screen.findViewById(id);
		// A hidden view gives null, so a test can tell a missing field from an empty one.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private static String panorama(VistaCalleActivity screen) {
		// In these tests the panorama fragment's view is a TextView whose text states the
		// position, bearing, tilt and zoom.
		return ((TextView) screen.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama).getView()).getText().toString();
	}

	@Test
	public void placeListSearchPickAndAll() throws Exception {
		ListaElementosActivity list = openHospitals();
		assertEquals("Hospitales", list.getActionBar().getTitle());
		assertEquals("Hospital Hidalgo;Hospital de la Mujer;", rows(list));
		shadowOf(list).getOptionsMenu().findItem(R.id.busqueda).expandActionView();
		SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.busqueda).getActionView();
		search.setQuery("Mujer", false);
		// Filtering runs asynchronously, so the test waits for the list to shrink to the single
		// match.
		waitFor("the search", () -> rows(list).equals("Hospital de la Mujer;"));
		// Row 0 of the filtered list is Hospital de la Mujer, so the pick must map back to that
		// place and not to the first place of the full list.
		pick(list, 0);
		// Markers are grouped by category key and then by place key; key 1 is Hospital Hidalgo and
		// key 2 is Hospital de la Mujer.
		SparseArray markers = (SparseArray) map.markersByCategory.get(3);
		i hidalgo = (i) markers.get(1), mujer = (i) markers.get(2);
		assertEquals("Hospital de la Mujer", text(map, R.id.tv_nombre));
		// The picked marker turns green and stays visible, while the other marker of the category
		// is hidden.
		assertEquals(R.drawable.marker_verde, mujer.icon.resource);
		assertTrue(mujer.visible);
		assertFalse(hidalgo.visible);

		ListaElementosActivity all = openFromLayerButton(3, ListaElementosActivity.class);
		shadowOf(all).clickMenuItem(R.id.todos);
		back(all);
		assertTrue(hidalgo.visible && mujer.visible);
	}

	@Test
	public void placeDetails() throws Exception {
		pick(openHospitals(), 0);
		// tv_ver_mas opens details for the place that was just picked.
		DetallePuntoActivity details = start(map, R.id.tv_ver_mas, DetallePuntoActivity.class);
		assertEquals("Hospital Hidalgo", details.getActionBar().getTitle());
		assertEquals("Galeana Sur 465, Centro", text(details, R.id.tv_direccion));
		assertEquals("Hospital general con urgencias las 24 horas.", text(details, R.id.descripcion));
		assertEquals("4490000001", text(details, R.id.telefono));
		waitFor("the Street View image", () -> ((ImageView) details.findViewById(R.id.streetview)).getDrawable() != null);
		// The image request carries the place's heading 210, pitch 5 and position, the same camera
		// the panorama uses below.
		assertTrue(StubServer.requests.stream().anyMatch(request -> request.startsWith("GET http://maps.googleapis.com/maps/api/streetview?")
				&& request.contains("&heading=210&fov=90&pitch=5.0&location=21.8805,-102.301")));

		// Without CALL_PHONE (the screens' permission requests left unanswered) a tap on the number only says so.
		shadowOf(details).clearNextStartedActivities();
		details.findViewById(R.id.telefono).performClick();
		assertEquals(details.getString(R.string.no_tiene_permiso), ShadowToast.getTextOfLatestToast());
		// Without the permission, no Intent is started.
		assertNull(shadowOf(details).getNextStartedActivity());
		// Granting at application level makes the next tap's permission check pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		details.findViewById(R.id.telefono).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4490000001", call.getDataString());

		VistaCalleActivity streetView = start(details, R.id.btn_streetView, VistaCalleActivity.class);
		assertEquals("21.8805,-102.301 bearing 210.0 tilt 5.0 zoom 1.0", panorama(streetView));
	}

	@Test
	public void placeDetailsWithoutDescriptionOrPhone() throws Exception {
		pick(openHospitals(), 1);
		DetallePuntoActivity details = start(map, R.id.tv_ver_mas, DetallePuntoActivity.class);
		assertEquals("Av. Los Conos 102", text(details, R.id.tv_direccion));
		// All four views, labels included, must be hidden when the place has neither a description
		// nor a phone number.
		for (int id : new int[] {R.id.etiqueta_descripcion, R.id.descripcion, R.id.etiqueta_telefono, R.id.telefono}) {
			assertNull(text(details, id));
		}
	}

	@Test
	public void streetViewFromTheMap() throws Exception {
		pick(openHospitals(), 0);
		VistaCalleActivity streetView = start(map, R.id.iv_vista_calle, VistaCalleActivity.class);
		assertEquals("Hospital Hidalgo", streetView.getActionBar().getTitle());
		assertEquals("21.8805,-102.301 bearing 210.0 tilt 5.0 zoom 1.0", panorama(streetView));
		// The Up item finishes the screen.
		shadowOf(streetView).clickMenuItem(android.R.id.home);
		assertTrue(streetView.isFinishing());
	}

	/**
	 * Taps the walking button while the stand-in server has no directions (it answers 404): the error shows in
	 * the "Listo" dialog. Once the server answers, a second tap lists the two steps: instruction, duration and
	 * maneuver icon (none on the first).
	 */
	private void assertErrorThenSteps(String second, int icon) throws InterruptedException {
		// The app reads this property for each route request, so changing it between taps changes
		// the server path.
		String directions = System.getProperty("ubikags.directions.url");
		System.setProperty("ubikags.directions.url", directions + "/none");
		map.findViewById(R.id.ib_camina).performClick();
		// The progress dialog shows first, so the test waits until the latest dialog is a plain
		// AlertDialog, which is the error dialog.
		waitFor("the error dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No se pudo establecer conexión con el servidor", shadowOf(dialog).getMessage().toString());
		assertEquals("Listo", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that the dismiss posted by the click runs before isShowing is checked.
		shadowMainLooper().idle();
		assertFalse(dialog.isShowing());

		System.setProperty("ubikags.directions.url", directions);
		map.findViewById(R.id.ib_camina).performClick();
		ListFragment[] fragment = new ListFragment[1];
		// The one-element array carries the fragment out of the lambda; the wait ends only when
		// the fragment exists and has its adapter.
		waitFor("the steps", () -> (fragment[0] = (ListFragment) map.getFragmentManager().findFragmentById(R.id.fr_detalle)) != null && fragment[0].getListAdapter() != null);
		ListView list = fragment[0].getListView();
		assertEquals(2, list.getAdapter().getCount());
		String[] instructions = {"Dirígete hacia el este", second};
		for (int row = 0; row < 2; row++) {
			View view = list.getAdapter().getView(row, null, list);
			assertEquals(instructions[row], ((TextView) view.findViewById(R.id.tv_direccion)).getText().toString());
			// Durations vary, so only the form is checked, for example "5 min" or "1 h 5 min".
			assertTrue(((TextView) view.findViewById(R.id.tv_tiempo)).getText().toString().matches("(\\d+ h )?\\d+ min"));
			ImageView maneuver = view.findViewById(R.id.iv_maniobra);
			if (row == 0) {
				// The first step has no maneuver and shows a transparent ColorDrawable, colour 0.
				assertEquals(0, ((ColorDrawable) maneuver.getDrawable()).getColor());
			} else {
				// Later steps show the icon resource of their turn, which the caller passes in.
				assertEquals(icon, shadowOf(maneuver.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void directionsAToBErrorThenSteps() throws Exception {
		map = openMap().get();
		// A up and left, B down and right: east, then a right turn to the south.
		touch(map, 0.25, 0.25, true);
		touch(map, 0.75, 0.75, true);
		// With both points set, the walking tap asks for a route from A to B.
		assertErrorThenSteps("Gira a la derecha hacia el sur", R.drawable.ico_gider);
	}

	@Test
	public void directionsFromMyLocationErrorThenSteps() throws Exception {
		// My location south-west of Hospital Hidalgo: east, then a left turn to the north.
		locateAt(21.87, -102.31);
		// With a location known and Hospital Hidalgo picked, the walking route starts from that
		// location.
		pick(openHospitals(), 0);
		assertErrorThenSteps("Gira a la izquierda hacia el norte", R.drawable.ico_gizq);
	}
}
