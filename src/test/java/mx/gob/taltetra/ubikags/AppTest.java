package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.time.Duration;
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
		for (Field field : new Field[] {LocalDataStore.class.getDeclaredField("database"), RequestManager.class.getDeclaredField("instance")}) {
			field.setAccessible(true);
			field.set(null, null);
		}
		StubServer.startAsProxy();
		StubServer.requests.clear();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Runs the main looper while the app's background work and HTTP calls go on, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		boolean done = condition.getAsBoolean();
		for (int i = 0; i < 3000 && !done; i++) {
			TimeUnit.MILLISECONDS.sleep(20);
			shadowMainLooper().idleFor(Duration.ofMillis(20));
			done = condition.getAsBoolean();
		}
		assertTrue("Timed out waiting for " + what, done);
	}

	/** Starts the app from its launcher intent and waits for the next screen it opens. */
	protected static Intent launch() throws InterruptedException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		Activity loader = Robolectric.buildActivity(CargaDatosActivity.class, intent).setup().get();
		Intent[] next = new Intent[1];
		waitFor("the loader to open the next screen", () -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Loads the data through the app's own start-up, accepts the notice and opens the map. */
	protected static ActivityController<MapaActivity> openMap() throws InterruptedException {
		Intent notice = launch();
		AvisoActivity aviso = Robolectric.buildActivity(AvisoActivity.class, notice).setup().get();
		aviso.findViewById(R.id.cb_leido).performClick();
		aviso.findViewById(R.id.btn_continuar).performClick();
		Intent map = shadowOf(aviso).getNextStartedActivity();
		ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class, map).setup();
		shadowMainLooper().idleFor(Duration.ofSeconds(1));
		return controller;
	}
}
