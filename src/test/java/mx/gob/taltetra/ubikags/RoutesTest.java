/*
 * Covers the map's route features end to end against the local server: directions in each travel
 * mode from the device fix or between markers A and B, bus routes near a place or between A and B,
 * KML layers and picking one route from them, refetching missing images, and recreating the
 * screen. Lines and markers are compared as text rounded to five decimals, or by each shown line's
 * first latitude, so small shifts from turning places into pixels don't matter. waitForSteps also
 * insists on a new directions list each time, so a stale answer can't pass.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.support.design.widget.BottomSheetBehavior;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.n;
import com.google.maps.android.PolyUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;

import mx.gob.taltetra.ubikags.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Directions, bus routes, KML routes, missing images and recreation on the map screen. */
public class RoutesTest extends AppTest {
	/**
	 * PALACIO is the Palacio de Gobierno; no bus route passes near PARQUE_HIDALGO.
	 */
	static final LatLng PALACIO = new LatLng(21.8822, -102.2958), PARQUE_HIDALGO = new LatLng(21.8950, -102.3150);
	/** On the first and on the last segment of Ruta 20 (west to east), and no other route near either. */
	static final LatLng WEST = new LatLng(21.8792, -102.3080), EAST = new LatLng(21.8775, -102.2615);

	@Test
	public void directionsFromMyLocationInEachMode() throws Exception {
		// This fix is the origin of every directions request below: origin=21.9,-102.32.
		locateAt(21.9, -102.32);
		MapaActivity map = openMap().get();
		pickInDrawer(map, "Oficinas de gobierno");
		touch(map, PALACIO, false);
		// Tapping the place fetches directions by itself, before any mode button.
		Fragment shown = waitForSteps(map, null);
		// Before any mode is picked, the directions are asked for driving, as the car icon shows.
		assertTrue(StubServer.requests.toString(), StubServer.requests.toString().contains("&mode=driving&"));
		// Each row is a mode button, the mode sent and the duration expected; driving follows
		// walking, so the click must fetch again rather than keep the first answer.
		for (Object[] mode : new Object[][] {{R.id.ib_camina, "walking", "54 min"}, {R.id.ib_carro, "driving", "7 min"}, {R.id.ib_bici, "bicycling", "18 min"}}) {
			// Cleared so the request check sees only this click's call.
			StubServer.requests.clear();
			map.findViewById((Integer) mode[0]).performClick();
			shown = waitForSteps(map, shown);
			assertTrue(StubServer.requests.toString(), StubServer.requests.toString().contains("origin=21.9,-102.32&destination=21.8822,-102.2958&sensor=false&mode=" + mode[1] + "&"));
			// The distance is 4.5 km in every mode; only the duration text changes.
			assertEquals("4.5 km", ((TextView) map.findViewById(R.id.tv_distancia)).getText().toString());
			assertEquals(mode[2], ((TextView) map.findViewById(R.id.tv_tiempo)).getText().toString());
			assertTrue(map.routePolyline.visible);
			// The line runs from the fix east along latitude 21.9, then south to the place.
			assertEquals(text(Arrays.asList(new LatLng(21.9, -102.32), new LatLng(21.9, -102.2958), PALACIO)), text(map.routePolyline.b()));
		}
	}

	@Test
	public void directionsFromAToB() throws Exception {
		MapaActivity map = openMap().get();
		// A goes on WEST and B on EAST, so the trip runs west to east like Ruta 20.
		touch(map, WEST, true);
		touch(map, EAST, true);
		// B opens the panel with the mode buttons.
		assertEquals(BottomSheetBehavior.STATE_COLLAPSED, map.bottomSheet.getState());
		map.findViewById(R.id.ib_camina).performClick();
		waitForSteps(map, null);
		// The request is built from the markers' own coordinates, since a touch turned into pixels
		// and back may shift slightly; text() still puts them at WEST and EAST to five decimals.
		LatLng a = map.originMarker.b(), b = map.destinationMarker.b();
		assertEquals(text(Arrays.asList(WEST, EAST)), text(Arrays.asList(a, b)));
		String request = "origin=" + a.latitude + "," + a.longitude + "&destination=" + b.latitude + "," + b.longitude + "&sensor=false&mode=walking&";
		assertTrue(StubServer.requests.toString(), StubServer.requests.toString().contains(request));
		assertEquals("5.0 km", ((TextView) map.findViewById(R.id.tv_distancia)).getText().toString());
		// The 5.0 km walk is shown as "1 h 0 min".
		assertEquals("1 h 0 min", ((TextView) map.findViewById(R.id.tv_tiempo)).getText().toString());
		// The route runs east along A's latitude 21.8792, then south to B.
		List<LatLng> route = Arrays.asList(WEST, new LatLng(21.8792, -102.2615), EAST);
		assertTrue(map.routePolyline.visible);
		assertEquals(text(route), text(map.routePolyline.b()));
		// The moving marker must travel this path, with markers on each point after A.
		assertAnimatesAlong(map, route);
	}

	@Test
	public void draggingBDropsTheRouteAndTheNextRequestGoesToItsNewPlace() throws Exception {
		MapaActivity map = openMap().get();
		touch(map, WEST, true);
		touch(map, EAST, true);
		map.findViewById(R.id.ib_camina).performClick();
		Fragment shown = waitForSteps(map, null);
		n line = map.routePolyline;
		// Dragging B drops the current route: the field is nulled and the old line hidden.
		drag(map, EAST, new LatLng(21.874, -102.265));
		assertNull(map.routePolyline);
		assertFalse(line.visible);
		LatLng a = map.originMarker.b(), b = map.destinationMarker.b();
		// Checked to 0.001, since the drop point goes through pixels.
		assertEquals(21.874, b.latitude, 0.001);
		assertEquals(-102.265, b.longitude, 0.001);
		StubServer.requests.clear();
		map.findViewById(R.id.ib_camina).performClick();
		// Passing the earlier list makes the wait hold until a new one replaces it.
		waitForSteps(map, shown);
		String request = "origin=" + a.latitude + "," + a.longitude + "&destination=" + b.latitude + "," + b.longitude + "&sensor=false&mode=walking&";
		assertTrue(StubServer.requests.toString(), StubServer.requests.toString().contains(request));
		assertTrue(map.routePolyline.visible);
	}

	@Test
	public void busRoutesNearAPlace() throws Exception {
		MapaActivity map = openMap().get();
		pickInDrawer(map, "Oficinas de gobierno");
		touch(map, PALACIO, false);
		// With a place selected, the bus button shows the routes near it.
		map.findViewById(R.id.ib_bus).performClick();
		// Routes 20 and 25 pass the Palacio; route 40 does not (lines are known by their first latitude).
		assertEquals(new TreeSet<>(Arrays.asList(21.879, 21.9)), visibleLineStarts(map));
		// A place with no route nearby gives a toast and hides the routes shown before.
		pickInDrawer(map, "Parques");
		touch(map, PARQUE_HIDALGO, false);
		map.findViewById(R.id.ib_bus).performClick();
		assertEquals("No hay rutas cerca de esta ubicaci\u00f3n", ShadowToast.getTextOfLatestToast());
		assertEquals(new TreeSet<>(), visibleLineStarts(map));
	}

	@Test
	public void busRouteBetweenAAndBPassesAFirst() throws Exception {
		MapaActivity map = openMap().get();
		// A on EAST and B on WEST run against Ruta 20's direction, so no route qualifies though
		// both ends lie on it.
		touch(map, EAST, true);
		touch(map, WEST, true);
		map.findViewById(R.id.ib_bus).performClick();
		assertEquals("No hay rutas cerca de esta ubicaci\u00f3n", ShadowToast.getTextOfLatestToast());
		assertEquals(new TreeSet<>(), visibleLineStarts(map));
		// A plain tap opens the delete dialog; confirming clears A and B so they can be placed
		// again west to east, which finds Ruta 20.
		touch(map, new LatLng(21.87, -102.28), false);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		touch(map, WEST, true);
		touch(map, EAST, true);
		map.findViewById(R.id.ib_bus).performClick();
		assertEquals(new TreeSet<>(Arrays.asList(21.879)), visibleLineStarts(map));
	}

	@Test
	public void kmlLayerAndRoutePick() throws Exception {
		MapaActivity map = openMap().get();
		pickInDrawer(map, "Ciclov\u00edas");
		// The KML is fetched in the background; kmlLayers is keyed by category id, 7 being
		// Ciclovías.
		waitFor("the KML layer", () -> map.kmlLayers.get(7) != null);
		assertEquals(new TreeSet<>(Arrays.asList(21.912, 21.865, 21.86)), visibleLineStarts(map));
		((View) map.categoryButtons.get(7)).performClick();
		// The category's button opens the layer's route list for a result, which is handed back
		// with receiveResult, as activities built here don't pass it on by themselves.
		ShadowActivity.IntentForResult list = shadowOf(map).getNextStartedActivityForResult();
		ListaKmlActivity kml = Robolectric.buildActivity(ListaKmlActivity.class, list.intent).setup().get();
		ListView names = kml.findViewById(R.id.lv_elementos);
		assertEquals("Ciclov\u00eda Segundo Anillo", names.getAdapter().getItem(1));
		shadowOf(names).performItemClick(1);
		shadowOf(map).receiveResult(list.intent, shadowOf(kml).getResultCode(), shadowOf(kml).getResultIntent());
		// Item 1 animates along that route's three points.
		assertAnimatesAlong(map, Arrays.asList(new LatLng(21.865, -102.27), new LatLng(21.87, -102.26), new LatLng(21.88, -102.255)));
	}

	/** A KML that cannot be fetched leaves no layer, and the layer still turns off; one without a Document still draws its lines. */
	@Test
	public void kmlLayerThatFailsOrHasNoDocument() throws Exception {
		MapaActivity map = openMap().get();
		// With the server stopped, the KML fetch fails.
		StubServer.stop();
		pickInDrawer(map, "Ciclov\u00edas");
		// The KML loads on AsyncTask's serial executor, which runs tasks in order, so this empty
		// task ends only after it; idle then runs its main-thread step.
		FutureTask<Void> previousTasks = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(previousTasks);
		previousTasks.get();
		shadowMainLooper().idle();
		assertNull(map.kmlLayers.get(7));
		// Picking the group again turns it off even with no layer loaded.
		pickInDrawer(map, "Ciclov\u00edas");

		File bare = File.createTempFile("tramo", ".kml");
		// KML coordinates are longitude,latitude, so this line starts at latitude 21.90.
		Files.write(bare.toPath(), "<kml><Placemark><name>Tramo</name><LineString><coordinates>-102.30,21.90 -102.29,21.91</coordinates></LineString></Placemark></kml>".getBytes(StandardCharsets.UTF_8));
		// Loads straight from a file for category 7; get() waits for the background part and idle
		// runs the rest.
		new KmlLoadTask(map, bare.toURI().toString(), 7).execute().get();
		shadowMainLooper().idle();
		assertEquals(new TreeSet<>(Arrays.asList(21.9)), visibleLineStarts(map));
	}

	@Test
	public void missingCategoryImagesAreFetchedAndTheMapRestarts() throws Exception {
		ActivityController<MapaActivity> first = openMap();
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// m3.png and b6.png are category 3's marker image and category 6's button image; the new
		// map must fetch exactly m_hospital.png and b_parque.png, their server names, then
		// restart.
		assertTrue(new File(files, "m3.png").delete() && new File(files, "b6.png").delete());
		StubServer.requests.clear();
		MapaActivity map = Robolectric.buildActivity(MapaActivity.class, first.getIntent()).setup().get();
		waitFor("the map to restart", map::isFinishing);
		// filterEquals compares action, data, type, class and categories, not extras.
		assertTrue(first.getIntent().filterEquals(shadowOf(map).getNextStartedActivity()));
		assertTrue(new File(files, "m3.png").length() > 0 && new File(files, "b6.png").length() > 0);
		assertEquals(new TreeSet<>(Arrays.asList("GET http://images.example/imagenes/b_parque.png", "GET http://images.example/imagenes/m_hospital.png")), new TreeSet<>(StubServer.requests));
	}

	@Test
	public void recreationRedrawsLayersRouteAndLastPoint() throws Exception {
		ActivityController<MapaActivity> controller = openMap();
		MapaActivity map = controller.get();
		// Picking Rutas de camión adds button 1, which opens the route list for a result.
		pickInDrawer(map, "Rutas de cami\u00f3n");
		((View) map.categoryButtons.get(1)).performClick();
		ShadowActivity.IntentForResult list = shadowOf(map).getNextStartedActivityForResult();
		ListaElementosActivity routes = Robolectric.buildActivity(ListaElementosActivity.class, list.intent).setup().get();
		ListFragment fragment = (ListFragment) routes.getFragmentManager().findFragmentById(R.id.fl_elementos);
		// The list fills from the server in the background, so the test waits for its 3 routes.
		waitFor("the route list", () -> fragment.getListAdapter() != null && fragment.getListAdapter().getCount() == 3);
		// Picks the first route, whose line starts at latitude 21.879.
		fragment.getListView().performItemClick(null, 0, 0);
		shadowOf(map).receiveResult(list.intent, shadowOf(routes).getResultCode(), shadowOf(routes).getResultIntent());
		pickInDrawer(map, "Oficinas de gobierno");
		touch(map, PALACIO, false);
		// recreate destroys and rebuilds the activity through its saved state.
		map = controller.recreate().get();
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertNotNull(map.map);
		assertEquals("Palacio de Gobierno", ((TextView) map.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals("Palacio de Gobierno", map.lastPoint.getName());
		// Only the picked route's line comes back, and both markers of category 5, Oficinas de
		// gobierno.
		assertEquals(new TreeSet<>(Arrays.asList(21.879)), visibleLineStarts(map));
		assertEquals(2, ((SparseArray) map.markersByCategory.get(5)).size());
		// The route animation restarts along the line shown.
		assertAnimatesAlong(map, AppTest.<n>shown(map, "polylines").get(0).b());
	}

	/** Waits for a new directions list with its two steps, and returns it. */
	private static Fragment waitForSteps(MapaActivity map, Fragment previous) throws InterruptedException {
		Fragment[] shown = new Fragment[1];
		// Holds until the detail fragment differs from previous, exists and has an adapter; a null
		// previous accepts the first list.
		waitFor("the directions", () -> (shown[0] = map.getFragmentManager().findFragmentById(R.id.fr_detalle)) != previous
				&& shown[0] != null && ((ListFragment) shown[0]).getListAdapter() != null);
		ListView steps = ((ListFragment) shown[0]).getListView();
		assertEquals(2, steps.getAdapter().getCount());
		// The second row's view is built straight from the adapter to read its text.
		TextView second = steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_direccion);
		assertTrue(second.getText().toString(), second.getText().toString().startsWith("Gira a la derecha"));
		return shown[0];
	}

	/** A marker stands on each point after the first, and the first one is shown and moves along the route. */
	private static void assertAnimatesAlong(MapaActivity map, List<LatLng> route) {
		List<LatLng> points = new ArrayList<>();
		// The first marker of routeMarkerList is the moving one; the rest stand on the route's
		// points after its first.
		for (Object marker : map.routeMarkerList.subList(1, map.routeMarkerList.size())) {
			points.add(((i) marker).b());
		}
		assertEquals(text(route.subList(1, route.size())), text(points));
		i moving = (i) map.routeMarkerList.get(0);
		LatLng before = moving.b();
		// 200 ms of looper time must move the marker off its start while it stays within 1 m of
		// the route, with non-geodesic segments.
		shadowMainLooper().idleFor(Duration.ofMillis(200));
		assertTrue(moving.visible);
		assertNotEquals(before, moving.b());
		assertTrue(moving.b().toString(), PolyUtil.isLocationOnPath(moving.b(), route, false, 1.0));
	}

	private static String text(List<LatLng> points) {
		StringBuilder text = new StringBuilder();
		for (LatLng point : points) {
			// Five decimals is about a metre, so rounding noise doesn't fail comparisons.
			text.append(String.format("(%.5f,%.5f)", point.latitude, point.longitude));
		}
		return text.toString();
	}

	/** The first latitude of each line shown on the map. */
	private static Set<Double> visibleLineStarts(MapaActivity map) throws Exception {
		Set<Double> starts = new TreeSet<>();
		for (n line : AppTest.<n>shown(map, "polylines")) {
			// Rounds to three decimals: 21.8792 × 1000 = 21879.2, rounded to 21879, back to
			// 21.879; being a set, lines with the same start count once.
			starts.add(Math.round(line.b().get(0).latitude * 1000) / 1000.0);
		}
		return starts;
	}
}
