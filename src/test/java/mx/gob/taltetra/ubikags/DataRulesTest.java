/*
 * Checks the data layer under the map: the local store filled by a real start-up, the HTTP
 * service's parsing and error mapping against the local server, and RouteStop's parcelling and
 * equality. The stored data is what the loader wrote from the server's answers in each test's
 * fresh state.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.ubikags.db.LocalDataStore;
import mx.gob.taltetra.ubikags.route2.Category;
import mx.gob.taltetra.ubikags.route2.CategoryIcon;
import mx.gob.taltetra.ubikags.route2.Directions;
import mx.gob.taltetra.ubikags.route2.RouteDetails;
import mx.gob.taltetra.ubikags.route2.RouteStep;
import mx.gob.taltetra.ubikags.route2.RouteStop;
import mx.gob.taltetra.ubikags.route2.Zone;
import mx.gob.taltetra.ubikags.stub.StubServer;
import mx.gob.taltetra.ubikags.util.AnalyticsApplication;
import mx.gob.taltetra.ubikags.util.ConnectionException;
import mx.gob.taltetra.ubikags.util.HttpRouteService;
import mx.gob.taltetra.ubikags.util.RouteParseException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;

/** The rules the start-up and the map rest on: the stored data's queries, the server parsing and the parcelled place. */
public class DataRulesTest extends AppTest {
	/** The drawer's tree (groups in order, each with the subcategories that follow it) and the place queries. */
	@Test
	public void storedDataQueries() throws Exception {
		// The launcher start-up fills the local store that the queries below read.
		launch();
		LocalDataStore store = ((AnalyticsApplication) RuntimeEnvironment.getApplication()).getLocalDatabase();
		StringBuilder tree = new StringBuilder();
		for (RouteDetails group : (List<RouteDetails>) store.getCategoryDetails()) {
			// Fields are run together with no separator: "2Salud0[3Hospitales;4Centros de salud;]"
			// is group 2, named Salud, type 0, followed by subcategories 3 and 4; only group 7 has
			// a KML URL and only group 1 has type 1.
			tree.append(group.getId()).append(group.getName()).append(group.getType()).append(group.getKmlUrl()).append('[');
			for (Zone sub : (List<Zone>) group.getSubcategories()) {
				tree.append(sub.getId()).append(sub.getName()).append(';');
			}
			tree.append("] ");
		}
		assertEquals("1Rutas de camión1[] 2Salud0[3Hospitales;4Centros de salud;] 5Oficinas de gobierno0[] 6Parques0[] "
				+ "7Ciclovías0http://static.example/Moviles/rutas/kml/ciclovias.kml[] ", tree.toString());

		RouteStop hidalgo = store.getPoint(3, 0, 1);
		assertEquals("Hospital general con urgencias las 24 horas.", hidalgo.getDescription());
		assertEquals("4490000001", hidalgo.getPhone());
		assertEquals(new LatLng(21.8805, -102.3010), hidalgo.getLocation());
		assertEquals("210,90,95", hidalgo.getSvParams());
		// Before any change both hospitals of category 3 are listed, in this order.
		assertEquals("[Hospital Hidalgo, Hospital de la Mujer]", names(store.getPoints(3, false)));
		// "mujer" finds "Hospital de la Mujer", so the name search ignores case.
		assertEquals("[Hospital de la Mujer]", names(store.findPlacesByName(3, "mujer")));
		// Category 3, subcategory 1 maps to icon 4, the CategoryIcon with key 4; a pair with no
		// icon row gives 0.
		assertEquals(4, store.getIconId(3, 1));
		assertEquals(0, store.getIconId(3, 7));

		// With one selection cleared, getPoints(3, false) leaves that place out while getPoints(3,
		// true) still lists it, the name search no longer finds it and getAreaPoints drops from 12
		// to 11; resetSelections restores them all.
		store.setSelected(3, 1, false);
		assertEquals("[Hospital de la Mujer]", names(store.getPoints(3, false)));
		assertEquals("[Hospital Hidalgo, Hospital de la Mujer]", names(store.getPoints(3, true)));
		assertEquals("[]", names(store.findPlacesByName(3, "Hidalgo")));
		assertEquals(11, store.getAreaPoints().size());
		store.resetSelections();
		assertEquals(12, store.getAreaPoints().size());

		assertTrue(store.hasData());
		// clearPlaces empties what hasData checks.
		store.clearPlaces();
		assertFalse(store.hasData());

		// Closed by the instance that opened it, the shared database opens again for another.
		store.close();
		// The closed store's hasData still answers, through the shared database the new instance
		// opened, and sees the places cleared above.
		new LocalDataStore(RuntimeEnvironment.getApplication()).open();
		assertFalse(store.hasData());
	}

	@Test
	public void serviceParsesServerData() throws Exception {
		// Each call is a real HTTP request answered by the server startServer started.
		HttpRouteService service = new HttpRouteService();
		assertEquals(3, service.getVersion().getVersion());
		// Position 2 of getRoutes is Hospitales: id 3, parent 2, so it sits under Salud.
		Category hospitals = (Category) service.getRoutes().get(2);
		assertEquals("3 2 Hospitales m_hospital.png b_hospital.png", hospitals.getId() + " " + hospitals.getParentId() + " " + hospitals.getName() + " " + hospitals.getMarkerImage() + " " + hospitals.getButtonImage());
		// Position 3 of getCategories is key 4, for category 3, subcategory 1.
		CategoryIcon icon = (CategoryIcon) service.getCategories().get(3);
		assertEquals("4 3 1 i_hospital_mujer.png", icon.getKey() + " " + icon.getCategoryId() + " " + icon.getSubcategoryId() + " " + icon.getIcon());

		// Category "1" items are bus routes, lines with no single location, a colour and a
		// selected colour of 0; category "3" items are places with a location.
		List<RouteStop> routes = service.getRoutesByCategory("1");
		assertEquals(3, routes.size());
		RouteStop route = routes.get(0);
		assertNull(route.getLocation());
		assertEquals(0xFFE53935, route.getColor());
		assertEquals(0, route.getSelectedColor());
		assertEquals(new LatLng(21.8805, -102.3010), ((RouteStop) service.getRoutesByCategory("3").get(0)).getLocation());

		LatLng from = new LatLng(21.8805, -102.3010), to = new LatLng(21.8823, -102.2950);
		// The walking route's points start at from and end at to; of its two steps only the second
		// has a maneuver.
		Directions directions = service.getDirections(from, to, "walking");
		List<LatLng> line = directions.getMarkers();
		assertEquals(from, line.get(0));
		assertEquals(to, line.get(line.size() - 1));
		List<RouteStep> steps = directions.getSteps();
		assertEquals(2, steps.size());
		assertNull(steps.get(0).getManeuver());
		assertEquals("turn-left", steps.get(1).getManeuver());
	}

	/** A non-2xx answer is a ConnectionException; a body that is not the JSON expected is a RouteParseException in every reader. */
	@Test
	public void serviceErrors() {
		HttpRouteService service = new HttpRouteService();
		// failNext(1, 500) answers the next single request with status 500.
		StubServer.failNext(1, 500);
		assertThrows(ConnectionException.class, service::getVersion);
		// failNext(4, 200) answers the next four requests with status 200 and an unexpected body,
		// one for each call in the loop.
		StubServer.failNext(4, 200);
		for (ThrowingRunnable call : new ThrowingRunnable[] {service::getVersion, service::getRoutes, service::getCategories, () -> service.getRoutesByCategory("0")}) {
			assertThrows(RouteParseException.class, call);
		}
	}

	@Test
	public void routeStopSurvivesParcelAndIsKnownByItsIds() {
		// Arguments run in fields() order, category 3, subcategory 1, key 2, then name, address,
		// location, encoded path, two colours, acronym, street-view parameters, a boolean,
		// description and phone.
		RouteStop stop = new RouteStop(3, 1, 2, "Hospital de la Mujer", "Calle 1", new LatLng(21.88, -102.29), "_p~iF~ps|U", 0x5500FF00, 0x88FF0000, "HM", "0,120,90", true, "Maternidad", "4490000009");
		Parcel parcel = Parcel.obtain();
		stop.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is reset to 0 before reading.
		parcel.setDataPosition(0);
		RouteStop read = (RouteStop) RouteStop.CREATOR.createFromParcel(parcel);
		// Every getter's value must survive the round trip.
		assertArrayEquals(fields(stop), fields(read));
		parcel.recycle();
		// A stop is the same stop by category, subcategory and key, whatever their size.
		assertEquals(stop, read);
		// All three id triples give 30102 as category×10000 + subcategory×100 + key (30000+100+2,
		// 30000+0+102, 20000+10100+2), so these stops must differ even though such a packed number
		// matches.
		assertNotEquals(stop, new RouteStop(3, 0, 102, "Hospital Hidalgo", "", null, "", 0, 0, "", "", true, "", ""));
		assertNotEquals(stop, new RouteStop(2, 101, 2, "Centro", "", null, "", 0, 0, "", "", true, "", ""));
	}

	private static Object[] fields(RouteStop stop) {
		return new Object[] {stop.getCategoryId(), stop.getSubcategoryId(), stop.getId(), stop.getName(), stop.getAddress(), stop.getLocation(), stop.getEncodedPath(),
				stop.getColor(), stop.getSelectedColor(), stop.getAcronym(), stop.getSvParams(), stop.getDescription(), stop.getPhone()};
	}

	/**
	 * Names in list order, in List.toString's "[a, b]" form.
	 */
	private static String names(List<RouteStop> places) {
		List<String> names = new ArrayList<>();
		for (RouteStop place : places) {
			names.add(place.getName());
		}
		return names.toString();
	}
}
