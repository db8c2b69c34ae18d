/*
 * Drives the map screen as a user would, through openMap, the drawer, buttons, dialogs and touches
 * on the map view, then checks what the map shows and the screen's fields. Places are given as
 * coordinates and turned into touches through the region currently shown, so each test first makes
 * sure a place is on screen. Bottom sheet states are compared as BottomSheetBehavior numbers: 3
 * expanded, 4 collapsed, 5 hidden.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.l;
import com.google.android.gms.maps.model.r;

import java.io.File;
import java.time.Duration;
import java.util.List;

import mx.gob.taltetra.ubikags.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen's jobs, driven through the drawer, buttons, dialogs and the stand-in map view. */
public class MapTest extends AppTest {
	/**
	 * Two offices of the "Oficinas de gobierno" group: tapping the first shows Palacio de
	 * Gobierno, the second Palacio Municipal.
	 */
	private static final LatLng GOBIERNO = new LatLng(21.8822, -102.2958), MUNICIPAL = new LatLng(21.8815, -102.2968);

	@Test
	public void mapOpensOnTheCityWithTheTutorialUntilToldNotTo() throws Exception {
		ActivityController<MapaActivity> controller = openMap();
		MapaActivity activity = controller.get();
		assertEquals(new LatLng(21.880577, -102.296769), activity.map.a().b);
		assertEquals(12f, activity.map.a().c, 0f);
		// On first open the tutorial dialog shows with its slider.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		assertTrue(tutorial.findViewById(R.id.slider).isShown());
		tutorial.findViewById(R.id.btn_cerrar).performClick();
		assertFalse(tutorial.isShowing());

		// A second screen from the same intent counts as the next open; the box was not ticked, so
		// a new tutorial shows.
		Robolectric.buildActivity(MapaActivity.class, controller.getIntent()).setup();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame("closed without the box ticked, it shows on the next open", tutorial, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.box_pasos).performClick();
		again.findViewById(R.id.btn_cerrar).performClick();
		assertFalse(again.isShowing());

		// With the box ticked, a third open shows no dialog, so the latest dialog is still the one
		// closed above.
		Robolectric.buildActivity(MapaActivity.class, controller.getIntent()).setup();
		assertSame("don't show again", again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void drawerCategoryShowsItsLayerAndHidesItAgain() throws Exception {
		MapaActivity activity = openMap().get();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		GridView buttons = activity.findViewById(R.id.layout_botones);
		// Picking a group closes the drawer; Parques brings 3 markers, 3 polygons and one category
		// button, each marker strictly inside the region shown.
		pickInDrawer(activity, "Parques");
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertEquals(3, shown(activity, "markers").size());
		assertEquals(3, shown(activity, "polygons").size());
		assertEquals(1, buttons.getChildCount());
		assertTrue(activity.map.a().c > 12f);
		for (Object marker : shown(activity, "markers")) {
			assertTrue("zoomed to show " + ((i) marker).title, inView(activity, ((i) marker).position));
		}
		// A second group adds its 3 lines and a second button next to the first.
		pickInDrawer(activity, "Rutas de cami\u00f3n");
		assertEquals(3, shown(activity, "polylines").size());
		assertEquals(2, buttons.getChildCount());

		// Picking a shown group again hides it; after both, nothing is shown and the buttons are
		// gone.
		pickInDrawer(activity, "Parques");
		pickInDrawer(activity, "Rutas de cami\u00f3n");
		assertEquals(0, shown(activity, "markers").size());
		assertEquals(0, shown(activity, "polygons").size());
		assertEquals(0, shown(activity, "polylines").size());
		assertEquals(0, buttons.getChildCount());
	}

	/** Hospital de la Mujer's icon file (i4.png) is missing: its marker shows with the default icon. */
	@Test
	public void drawerSubcategoryShowsItsPlacesAndHidesThemAgain() throws Exception {
		MapaActivity activity = openMap().get();
		// Deleted after the map opened, so the map's own check for missing images at creation does
		// not refetch it. Hospital de la Mujer is category 3, subcategory 1, key 2, and
		// getIconId(3, 1) is 4, hence i4.png.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "i4.png").delete());
		GridView buttons = activity.findViewById(R.id.layout_botones);
		pickInDrawer(activity, "Salud", "Hospitales");
		assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
		List<i> markers = shown(activity, "markers");
		assertEquals(2, markers.size());
		assertEquals(1, buttons.getChildCount());
		assertTrue(inView(activity, markers.get(0).position) && inView(activity, markers.get(1).position));
		// markersByCategory is keyed by category id, then by place key: 3, then 2.
		i mujer = (i) ((SparseArray) activity.markersByCategory.get(3)).get(2);
		assertNull(mujer.icon);
		// Tapping the marker selects it with the marker_verde drawable; tapping the other
		// hospital's spot below moves the selection away.
		touch(activity, mujer.position, false);
		assertEquals(R.drawable.marker_verde, mujer.icon.resource);
		touch(activity, new LatLng(21.8805, -102.3010), false);
		assertNull("the selection's icon goes back to the default", mujer.icon);

		// The group stays expanded in the drawer, so tapping the subcategory label alone hides its
		// places and button.
		pickInDrawer(activity, "Hospitales");
		assertEquals(0, shown(activity, "markers").size());
		assertEquals(0, buttons.getChildCount());
	}

	@Test
	public void tappingAPlaceShowsItsPanel() throws Exception {
		MapaActivity activity = openMap().get();
		pickInDrawer(activity, "Oficinas de gobierno");
		TextView more = activity.findViewById(R.id.tv_ver_mas);
		LatLng before = activity.map.a().b;
		touch(activity, MUNICIPAL, false);
		frames(activity);
		// The panel comes up over an unmoved camera: the map scrolls so the place stays above it.
		assertTrue(activity.map.a().b.latitude > before.latitude);
		assertEquals(before.longitude, activity.map.a().b.longitude, 1e-9);
		assertEquals("Palacio Municipal", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals("Plaza de la Patria, Centro", ((TextView) activity.findViewById(R.id.tv_direccion)).getText().toString());
		assertEquals(4, activity.bottomSheet.getState());
		assertEquals("no description nor phone", View.GONE, more.getVisibility());
		// The thumbnail is fetched in the background, so the test waits for a request whose path
		// and location match the tapped place.
		waitFor("the street-view thumbnail", () -> requested("/maps/api/streetview?", "location=21.8815,-102.2968"));

		// A second tap while the panel is up replaces its content; this place has a description or
		// phone, so the extra view shows.
		touch(activity, GOBIERNO, false);
		assertEquals("Palacio de Gobierno", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void tappingInsideAnAreaSelectsItAndOutsideClearsIt() throws Exception {
		MapaActivity activity = openMap().get();
		pickInDrawer(activity, "Parques");
		// The user zooms in on Parque Rodolfo Landeros (21.852..21.856, -102.289..-102.285).
		activity.map.b(CameraUpdateFactory.newLatLngZoom(new LatLng(21.854, -102.287), 16f));
		shadowMainLooper().idle();
		// 21.8553, -102.2883 lies inside the park's bounds above, so the tap selects the area,
		// fills it with the selected colour and shows its name in the collapsed panel.
		touch(activity, new LatLng(21.8553, -102.2883), false);
		frames(activity);
		l area = (l) activity.areaPolygons.get(activity.selectedArea);
		assertEquals(0x8000FF00, area.fillColor);
		assertEquals("Parque Rodolfo Landeros", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals(4, activity.bottomSheet.getState());

		// 21.8575 is north of the park's edge at 21.856, so this tap is outside: the selection
		// clears, the fill goes back and the panel hides.
		touch(activity, new LatLng(21.8575, -102.2900), false);
		frames(activity);
		assertNull(activity.selectedArea);
		assertEquals(0x4000A000, area.fillColor);
		assertEquals(5, activity.bottomSheet.getState());
	}

	@Test
	public void longPressesPlaceAAndBAndTheDeleteDialogRemovesThem() throws Exception {
		MapaActivity activity = openMap().get();
		// The first long press places A and the second B, each with its own drawable.
		touch(activity, new LatLng(21.885, -102.305), true);
		touch(activity, new LatLng(21.875, -102.285), true);
		i a = activity.originMarker, b = activity.destinationMarker;
		assertEquals(R.drawable.marker_a, a.icon.resource);
		assertEquals(R.drawable.marker_b, b.icon.resource);
		assertTrue(shown(activity, "markers").contains(a) && shown(activity, "markers").contains(b));

		// With both placed, a plain tap asks whether to delete the route; the negative button
		// keeps both markers.
		touch(activity, new LatLng(21.880, -102.295), false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowMainLooper().idle();
		assertTrue(shown(activity, "markers").contains(a) && shown(activity, "markers").contains(b));

		touch(activity, new LatLng(21.880, -102.295), false);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.desea_borrar_ruta), shadowOf(dialog).getMessage().toString());
		// The positive button removes both markers and clears both fields.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowMainLooper().idle();
		assertFalse(shown(activity, "markers").contains(a) || shown(activity, "markers").contains(b));
		assertNull(activity.originMarker);
		assertNull(activity.destinationMarker);
	}

	@Test
	public void myLocationButtonAsksForPermissionThenCentresOnTheFix() throws Exception {
		MapaActivity activity = openMap().get();
		View button = activity.findViewById(R.id.ubicacion);
		// The request made at start, if any, is kept to show the click makes a new one.
		ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
		// Without the permission the click only asks for it.
		button.performClick();
		assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(activity.map.f());

		// With the permission and a fix, the second click acts on the fix at once, while
		// lastLocation is filled in later, hence waitFor.
		locateAt(21.91, -102.32);
		button.performClick();
		assertTrue(activity.map.f());
		assertEquals(new LatLng(21.91, -102.32), activity.map.a().b);
		assertEquals(14f, activity.map.a().c, 0f);
		waitFor("the last location", () -> activity.lastLocation != null);
		assertEquals(21.91, activity.lastLocation.getLatitude(), 0);
	}

	@Test
	public void mapTypeAndTrafficButtonsToggle() throws Exception {
		MapaActivity activity = openMap().get();
		View type = activity.findViewById(R.id.tipo_mapa), traffic = activity.findViewById(R.id.trafico);
		// Two presses bring the map type back to its first value; traffic goes on, then off.
		type.performClick();
		assertEquals(4, activity.map.b());
		type.performClick();
		assertEquals(1, activity.map.b());
		traffic.performClick();
		assertTrue(activity.map.g());
		traffic.performClick();
		assertFalse(activity.map.g());
	}

	@Test
	public void backCollapsesTheExpandedPanelThenExitsOnASecondPress() throws Exception {
		// The fix is set before opening, giving the walking directions below a starting point, as
		// in RoutesTest.
		locateAt(21.87, -102.29);
		MapaActivity activity = openMap().get();
		// The tutorial is closed first so back keys reach the activity, not the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cerrar).performClick();
		pickInDrawer(activity, "Oficinas de gobierno");
		touch(activity, GOBIERNO, false);
		// Walking mode expands the panel to 3; the first back only collapses it to 4, with no
		// toast.
		activity.findViewById(R.id.ib_camina).performClick();
		frames(activity);
		assertEquals(3, activity.bottomSheet.getState());
		back(activity);
		frames(activity);
		assertEquals(4, activity.bottomSheet.getState());
		assertNull(ShadowToast.getLatestToast());

		// With the panel collapsed, back shows the exit toast instead of closing.
		back(activity);
		assertEquals("Presiona atrás de nuevo para salir.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 2100 ms of looper time passes the 2 s window, so the next press counts as a first press
		// again and only the press right after it finishes the activity.
		shadowMainLooper().idleFor(Duration.ofMillis(2100));
		back(activity);
		assertFalse("a press more than 2 s later starts over", activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * An activity acts on back at the key-up that follows a tracked key-down, so both events are
	 * sent.
	 */
	private static void back(MapaActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static boolean requested(String path, String part) {
		// The lock keeps the list from changing mid-scan under any writer taking the same monitor.
		synchronized (StubServer.requests) {
			return StubServer.requests.stream().anyMatch(request -> request.contains(path) && request.contains(part));
		}
	}

	/**
	 * Comparisons are strict, so a place exactly on an edge of the region counts as outside.
	 */
	private static boolean inView(MapaActivity activity, LatLng place) {
		r region = activity.map.d().a();
		return place.latitude > region.b.latitude && place.latitude < region.d.latitude && place.longitude > region.b.longitude && place.longitude < region.d.longitude;
	}
}
