/*
 * Gives every test a fresh app state and the helpers the tests drive the app with. Before each
 * test two static fields are cleared and the local server starts; after it the server stops.
 * launch and openMap walk the real start-up from the launcher intent to the map, waitFor pumps the
 * main looper while background work ends, touch, drag and frames turn places and time into input
 * events and drawn frames, and shown reads what the map currently displays.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.r;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mx.gob.taltetra.ubikags.db.LocalDataStore;
import mx.gob.taltetra.ubikags.stub.StubServer;
import mx.gob.taltetra.ubikags.util.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: each test is a fresh process of the app (its static database handle and
 * request queue dropped) talking to the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void startServer() throws Exception {
		// Static fields keep their values from one test to the next, so without this a handle or
		// queue tied to the previous test's application would be reused; both are static, so set
		// takes null as the object.
		for (Field field : new Field[] {LocalDataStore.class.getDeclaredField("database"), RequestManager.class.getDeclaredField("instance")}) {
			field.setAccessible(true);
			field.set(null, null);
		}
		// The list is cleared after the start, so it holds only this test's requests.
		StubServer.startAsProxy();
		StubServer.requests.clear();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Runs the main looper while the app's background work and HTTP calls go on, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The condition is checked once before any wait, so one already true returns at once.
		boolean done = condition.getAsBoolean();
		// At most 3000 rounds of 20 ms each, about a minute of both real and looper time, before
		// the assertion fails with the name given.
		for (int i = 0; i < 3000 && !done; i++) {
			// The real sleep lets background threads and the server run; the looper step then
			// delivers what they posted to the paused main thread.
			TimeUnit.MILLISECONDS.sleep(20);
			shadowMainLooper().idleFor(Duration.ofMillis(20));
			done = condition.getAsBoolean();
		}
		assertTrue("Timed out waiting for " + what, done);
	}

	/** Starts the app from its launcher intent and waits for the next screen it opens. */
	protected static Intent launch() throws InterruptedException {
		// assertNotNull fails the test when the manifest gives the package no launcher activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		Activity loader = Robolectric.buildActivity(CargaDatosActivity.class, intent).setup().get();
		// A one-slot array lets the lambda keep the intent, since getNextStartedActivity hands
		// each started intent back only once and locals used in a lambda must be effectively
		// final.
		Intent[] next = new Intent[1];
		waitFor("the loader to open the next screen", () -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Loads the data through the app's own start-up, accepts the notice and opens the map. */
	protected static ActivityController<MapaActivity> openMap() throws InterruptedException {
		Intent notice = launch();
		// The loader goes on while its image downloads run; the map fetches (and restarts for) any still missing.
		waitFor("the loader's 21 images", () -> RuntimeEnvironment.getApplication().getFilesDir().list().length == 21);
		// The notice screen the loader opened; ticking its box before pressing continue makes it
		// start the map.
		AvisoActivity aviso = Robolectric.buildActivity(AvisoActivity.class, notice).setup().get();
		aviso.findViewById(R.id.cb_leido).performClick();
		aviso.findViewById(R.id.btn_continuar).performClick();
		Intent map = shadowOf(aviso).getNextStartedActivity();
		ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class, map).setup();
		// One second of looper time lets the map finish the work it posted while setting up.
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		return controller;
	}

	/** Grants fine location, with a GPS fix at this place as the last known location. */
	protected static void locateAt(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Opens the map's drawer with its button and taps the rows with these labels in turn (a group, then one of its subcategories). */
	protected static void pickInDrawer(MapaActivity map, String... labels) {
		map.findViewById(R.id.iv_drawer).performClick();
		ExpandableListView list = map.findViewById(R.id.drawer_list);
		for (String label : labels) {
			// Frames run before each label so the opening drawer, or a group just expanded, is
			// laid out and its rows exist as children.
			frames(map);
			// Only rows currently laid out are searched: an absent or scrolled-off label is
			// skipped silently, and every visible row with the label is tapped.
			for (int row = 0; row < list.getChildCount(); row++) {
				View view = list.getChildAt(row);
				// performClick returns false when the row has no click listener of its own; the
				// tap then goes through the list as an item click, at the first visible position
				// plus the row index.
				if (label.equals(((TextView) view.findViewById(R.id.navmenuitem_label)).getText().toString()) && !view.performClick()) {
					int position = list.getFirstVisiblePosition() + row;
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				}
			}
		}
		frames(map);
	}

	/** Lets the screen draw frames for a second, as a device does, so drawer and panel animations run. */
	protected static void frames(Activity activity) {
		// A 1x1 bitmap is enough, as drawing the decor view is what drives the animation frames;
		// 60 frames of 17 ms give 1020 ms of looper time.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			activity.getWindow().getDecorView().draw(canvas);
			shadowMainLooper().idleFor(Duration.ofMillis(17));
		}
	}

	/** Touches the stand-in map view at a place; a long press holds past the long-press timeout. */
	protected static void touch(MapaActivity map, LatLng place, boolean longPress) {
		double[] at = fractions(map, place);
		touch(map, at[0], at[1], longPress);
	}

	/** Where a place falls on the stand-in map view, as fractions of its width and height. */
	private static double[] fractions(MapaActivity map, LatLng place) {
		// Longitude is measured across from region.b toward region.d, latitude down from region.d,
		// since screen y grows downward. If the longitudes span -102.32 to -102.28, a place at
		// -102.30 gives 0.5 across.
		r region = map.map.d().a();
		return new double[] {(place.longitude - region.b.longitude) / (region.d.longitude - region.b.longitude), (region.d.latitude - place.latitude) / (region.d.latitude - region.b.latitude)};
	}

	/** Touches the stand-in map view at a point given as fractions of its width and height. */
	protected static void touch(MapaActivity map, double across, double down, boolean longPress) {
		// The size of mapContainer's first child turns fractions into pixels, so a fraction
		// outside 0 to 1 lands outside the view.
		View view = ((ViewGroup) map.mapContainer).getChildAt(0);
		float x = (float) (across * view.getWidth()), y = (float) (down * view.getHeight());
		long time = SystemClock.uptimeMillis();
		// Down and up share one down time, so they form a single gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress) {
			// The clock moves 100 ms past the long-press timeout, so the long-press callback
			// posted on down runs before up.
			shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the up posted, such as click handling.
		shadowMainLooper().idle();
	}

	/** Presses a draggable marker past the long-press timeout, moves it to another place and lets it go. */
	protected static void drag(MapaActivity map, LatLng from, LatLng to) {
		View view = ((ViewGroup) map.mapContainer).getChildAt(0);
		double[] start = fractions(map, from), end = fractions(map, to);
		// Only the end is precomputed in pixels: the down goes to the start, one move jumps
		// straight to the end, and the up lands there too.
		float x = (float) (end[0] * view.getWidth()), y = (float) (end[1] * view.getHeight());
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, (float) (start[0] * view.getWidth()), (float) (start[1] * view.getHeight()), 0));
		shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowMainLooper().idle();
	}

	/** The stand-in map's markers, polylines or polygons (its field of that name) that are shown. */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> shown(MapaActivity map, String kind) throws Exception {
		// The list field named by kind is read by reflection from map.map's class; each item's
		// visible flag is read as a public field, and an item without one throws.
		Field field = com.google.android.gms.maps.m.class.getDeclaredField(kind);
		field.setAccessible(true);
		List<T> shown = new ArrayList<>();
		for (Object item : (List<?>) field.get(map.map)) {
			if (item.getClass().getField("visible").getBoolean(item)) {
				shown.add((T) item);
			}
		}
		return shown;
	}
}
