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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.l;
import com.google.android.gms.maps.model.r;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
	// Drawer rows of the stand-in data: groups Rutas, Salud (Hospitales, Centros de salud), Oficinas, Parques, Ciclovías.
	private static final long RUTAS = ExpandableListView.getPackedPositionForGroup(0);
	private static final long SALUD = ExpandableListView.getPackedPositionForGroup(1);
	private static final long HOSPITALES = ExpandableListView.getPackedPositionForChild(1, 0);
	private static final long OFICINAS = ExpandableListView.getPackedPositionForGroup(2);
	private static final long PARQUES = ExpandableListView.getPackedPositionForGroup(3);
	private static final LatLng GOBIERNO = new LatLng(21.8822, -102.2958), MUNICIPAL = new LatLng(21.8815, -102.2968);

	@Test
	public void mapOpensOnTheCityWithTheTutorialUntilToldNotTo() throws Exception {
		ActivityController<MapaActivity> controller = openMap();
		MapaActivity activity = controller.get();
		assertEquals(new LatLng(21.880577, -102.296769), activity.map.a().b);
		assertEquals(12f, activity.map.a().c, 0f);
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		assertTrue(tutorial.findViewById(R.id.slider).isShown());
		tutorial.findViewById(R.id.btn_cerrar).performClick();
		assertFalse(tutorial.isShowing());

		Robolectric.buildActivity(MapaActivity.class, controller.getIntent()).setup();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame("closed without the box ticked, it shows on the next open", tutorial, again);
		assertTrue(again.isShowing());
		again.findViewById(R.id.box_pasos).performClick();
		again.findViewById(R.id.btn_cerrar).performClick();
		assertFalse(again.isShowing());

		Robolectric.buildActivity(MapaActivity.class, controller.getIntent()).setup();
		assertSame("don't show again", again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void drawerCategoryShowsItsLayerAndHidesItAgain() throws Exception {
		MapaActivity activity = openMap().get();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		GridView buttons = activity.findViewById(R.id.layout_botones);
		clickInDrawer(activity, PARQUES);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertEquals(3, shown(activity, "markers").size());
		assertEquals(3, shown(activity, "polygons").size());
		assertEquals(1, buttons.getChildCount());
		assertTrue(activity.map.a().c > 12f);
		for (Object marker : shown(activity, "markers")) {
			assertTrue("zoomed to show " + ((i) marker).title, inView(activity, ((i) marker).position));
		}
		clickInDrawer(activity, RUTAS);
		assertEquals(3, shown(activity, "polylines").size());
		assertEquals(2, buttons.getChildCount());

		clickInDrawer(activity, PARQUES);
		clickInDrawer(activity, RUTAS);
		assertEquals(0, shown(activity, "markers").size());
		assertEquals(0, shown(activity, "polygons").size());
		assertEquals(0, shown(activity, "polylines").size());
		assertEquals(0, buttons.getChildCount());
	}

	@Test
	public void drawerSubcategoryShowsItsPlacesAndHidesThemAgain() throws Exception {
		MapaActivity activity = openMap().get();
		GridView buttons = activity.findViewById(R.id.layout_botones);
		clickInDrawer(activity, SALUD);
		clickInDrawer(activity, HOSPITALES);
		assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
		List<Object> markers = shown(activity, "markers");
		assertEquals(2, markers.size());
		assertEquals(1, buttons.getChildCount());
		assertTrue(inView(activity, ((i) markers.get(0)).position) && inView(activity, ((i) markers.get(1)).position));

		clickInDrawer(activity, HOSPITALES);
		assertEquals(0, shown(activity, "markers").size());
		assertEquals(0, buttons.getChildCount());
	}

	@Test
	public void tappingAPlaceShowsItsPanel() throws Exception {
		MapaActivity activity = openMap().get();
		clickInDrawer(activity, OFICINAS);
		TextView more = activity.findViewById(R.id.tv_ver_mas);
		touch(activity, MUNICIPAL, false);
		frames(activity);
		assertEquals("Palacio Municipal", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals("Plaza de la Patria, Centro", ((TextView) activity.findViewById(R.id.tv_direccion)).getText().toString());
		assertEquals(4, activity.bottomSheet.getState());
		assertEquals("no description nor phone", View.GONE, more.getVisibility());
		waitFor("the street-view thumbnail", () -> requested("/maps/api/streetview?", "location=21.8815,-102.2968"));

		touch(activity, GOBIERNO, false);
		assertEquals("Palacio de Gobierno", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void tappingInsideAnAreaSelectsItAndOutsideClearsIt() throws Exception {
		MapaActivity activity = openMap().get();
		clickInDrawer(activity, PARQUES);
		// The user zooms in on Parque Rodolfo Landeros (21.852..21.856, -102.289..-102.285).
		activity.map.b(CameraUpdateFactory.newLatLngZoom(new LatLng(21.854, -102.287), 16f));
		shadowMainLooper().idle();
		touch(activity, new LatLng(21.8553, -102.2883), false);
		frames(activity);
		l area = (l) activity.areaPolygons.get(activity.selectedArea);
		assertEquals(0x8000FF00, area.fillColor);
		assertEquals("Parque Rodolfo Landeros", ((TextView) activity.findViewById(R.id.tv_nombre)).getText().toString());
		assertEquals(4, activity.bottomSheet.getState());

		touch(activity, new LatLng(21.8575, -102.2900), false);
		frames(activity);
		assertNull(activity.selectedArea);
		assertEquals(0x4000A000, area.fillColor);
		assertEquals(5, activity.bottomSheet.getState());
	}

	@Test
	public void longPressesPlaceAAndBAndTheDeleteDialogRemovesThem() throws Exception {
		MapaActivity activity = openMap().get();
		touch(activity, new LatLng(21.885, -102.305), true);
		touch(activity, new LatLng(21.875, -102.285), true);
		i a = activity.originMarker, b = activity.destinationMarker;
		assertEquals(R.drawable.marker_a, a.icon.resource);
		assertEquals(R.drawable.marker_b, b.icon.resource);
		assertTrue(shown(activity, "markers").contains(a) && shown(activity, "markers").contains(b));

		touch(activity, new LatLng(21.880, -102.295), false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowMainLooper().idle();
		assertTrue(shown(activity, "markers").contains(a) && shown(activity, "markers").contains(b));

		touch(activity, new LatLng(21.880, -102.295), false);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.desea_borrar_ruta), shadowOf(dialog).getMessage().toString());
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
		ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
		button.performClick();
		assertNotSame(atStart, shadowOf(activity).getLastRequestedPermission());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(activity.map.f());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(21.91);
		fix.setLongitude(-102.32);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService("location")).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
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
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MapaActivity activity = openMap().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(21.87);
		fix.setLongitude(-102.29);
		shadowOf((LocationManager) activity.getSystemService("location")).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cerrar).performClick();
		clickInDrawer(activity, OFICINAS);
		touch(activity, GOBIERNO, false);
		activity.findViewById(R.id.ib_camina).performClick();
		frames(activity);
		assertEquals(3, activity.bottomSheet.getState());
		back(activity);
		frames(activity);
		assertEquals(4, activity.bottomSheet.getState());
		assertNull(ShadowToast.getLatestToast());

		back(activity);
		assertEquals("Presiona atrás de nuevo para salir.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		shadowMainLooper().idleFor(Duration.ofMillis(2100));
		back(activity);
		assertFalse("a press more than 2 s later starts over", activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	/** Opens the drawer with its button and taps the row of a group or child (a packed position). */
	private static void clickInDrawer(MapaActivity activity, long packed) {
		activity.findViewById(R.id.iv_drawer).performClick();
		frames(activity);
		ExpandableListView list = activity.findViewById(R.id.drawer_list);
		int flat = list.getFlatListPosition(packed);
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			row.performClick();
		} else {
			list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
		}
		frames(activity);
	}

	/** Lets the screen draw frames for a second, as a device does, so drawer and panel animations run. */
	private static void frames(MapaActivity activity) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			activity.getWindow().getDecorView().draw(canvas);
			shadowMainLooper().idleFor(Duration.ofMillis(17));
		}
	}

	private static void back(MapaActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static boolean requested(String path, String part) {
		synchronized (StubServer.requests) {
			return StubServer.requests.stream().anyMatch(request -> request.contains(path) && request.contains(part));
		}
	}

	/** The stand-in map's markers, lines or areas that are shown. */
	private static List<Object> shown(MapaActivity activity, String kind) throws Exception {
		Field field = com.google.android.gms.maps.m.class.getDeclaredField(kind);
		field.setAccessible(true);
		List<Object> shown = new ArrayList<>();
		for (Object item : (List<?>) field.get(activity.map)) {
			if (item.getClass().getField("visible").getBoolean(item)) {
				shown.add(item);
			}
		}
		return shown;
	}

	private static boolean inView(MapaActivity activity, LatLng place) {
		r region = activity.map.d().a();
		return place.latitude > region.b.latitude && place.latitude < region.d.latitude && place.longitude > region.b.longitude && place.longitude < region.d.longitude;
	}

	/** Touches the stand-in map view at a place; a long press holds past the long-press timeout. */
	private static void touch(MapaActivity activity, LatLng place, boolean longPress) {
		View view = ((ViewGroup) activity.mapContainer).getChildAt(0);
		r region = activity.map.d().a();
		float x = (float) ((place.longitude - region.b.longitude) / (region.d.longitude - region.b.longitude) * view.getWidth());
		float y = (float) ((region.d.latitude - place.latitude) / (region.d.latitude - region.b.latitude) * view.getHeight());
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress) {
			shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowMainLooper().idle();
	}
}
