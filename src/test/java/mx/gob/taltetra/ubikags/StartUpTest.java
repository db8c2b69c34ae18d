/*
 * Checks what the launcher screen CargaDatosActivity does before the app opens. It asks the server
 * for the data version; when the data is new, it stores categories, icons and places in bd_ubikags
 * and the version in the cambiosbd preferences. It then fetches images into the files folder and
 * starts the privacy notice, or the map once the notice has been accepted. A failure shows a
 * dialog whose positive button retries and whose negative button closes the loader. The tests read
 * the stored database and preferences directly and press buttons on ShadowAlertDialog's latest
 * dialog.
 */
package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.Arrays;
import java.util.List;

import mx.gob.taltetra.ubikags.stub.StubServer;
import mx.gob.taltetra.ubikags.util.AnalyticsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start-up jobs: loading the data from the launcher, and the privacy notice that follows. */
public class StartUpTest extends AppTest {
	/**
	 * The file names every start must leave in the files folder, sorted the way images() returns
	 * them; comparing whole lists keeps a wait going while any file is missing or extra.
	 */
	private static final List<String> IMAGES = Arrays.asList("b1.png b3.png b4.png b5.png b6.png b7.png i1.png i2.png i3.png i4.png i5.png i6.png i7.png i8.png m1.png m2.png m3.png m4.png m5.png m6.png m7.png".split(" "));
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartOnlineStoresDataAndImagesThenOpensNotice() throws Exception {
		// On first start the loader's next screen is the notice.
		assertEquals(AvisoActivity.class.getName(), launch().getComponent().getClassName());
		try (SQLiteDatabase db = database()) {
			// 7 categories, 8 icons and 12 places are what StubServer serves.
			assertEquals(7, DatabaseUtils.queryNumEntries(db, "categorias"));
			assertEquals(8, DatabaseUtils.queryNumEntries(db, "iconos"));
			assertEquals(12, DatabaseUtils.queryNumEntries(db, "puntos"));
			assertEquals("b_hospital.png", DatabaseUtils.stringForQuery(db, "SELECT url_icono FROM categorias WHERE clave = 3", null));
		}
		// The version is recorded only after a successful save; failedSaveRetries relies on it
		// staying 0 when the save fails.
		assertEquals(3, app.getSharedPreferences("cambiosbd", 0).getInt("version", 0));
		// The images arrive after the screen switch, so the test waits for them.
		waitFor("the marker, button and icon images", () -> images().equals(IMAGES));
	}

	@Test
	public void dataUpToDateOnlyAsksTheVersionAndOpensMap() throws Exception {
		openMap();
		waitFor("the images", () -> images().equals(IMAGES));
		// Clearing both logs leaves the next launch's requests and started screen as the only ones
		// checked.
		StubServer.requests.clear();
		shadowOf(app).clearNextStartedActivities();
		assertEquals(MapaActivity.class.getName(), launch().getComponent().getClassName());
		// When the stored version matches, only the opcion=13 request is sent and nothing is
		// downloaded again.
		assertEquals(Arrays.asList("POST http://routes.example/api/Rutas.ashx opcion=13"), StubServer.requests);
	}

	@Test
	public void offlineStartNeedsStoredData() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the loader treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity loader = loader();
		assertEquals(app.getString(R.string.lb_no_hay_conexion), dialogTitle());
		// With no stored data, the negative button closes the loader.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(loader.isFinishing());

		loader = loader();
		// The network is restored before the positive tap, so the retry can download.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(AvisoActivity.class.getName(), nextScreen(loader));

		waitFor("the images", () -> images().equals(IMAGES));
		// Offline again but with data stored, the loader moves on to the notice without sending
		// any request.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		StubServer.requests.clear();
		assertEquals(AvisoActivity.class.getName(), nextScreen(loader()));
		assertTrue(StubServer.requests.isEmpty());
	}

	@Test
	public void failedDownloadRetries() throws Exception {
		// StubServer.failNext makes the download fail with status 500, which shows the error
		// dialog.
		StubServer.failNext(1, 500);
		Activity loader = loader();
		waitFor("the download error", () -> app.getString(R.string.no_se_obtuvo_informacion).equals(dialogTitle()));
		assertEquals(app.getString(R.string.no), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(AvisoActivity.class.getName(), nextScreen(loader));
		assertTrue(((AnalyticsApplication) app).getLocalDatabase().hasData());
	}

	/** A database whose places table refuses rows: the save fails, no version is recorded, and a retry saves. */
	@Test
	public void failedSaveRetries() throws Exception {
		((AnalyticsApplication) app).getLocalDatabase().open();
		SQLiteDatabase db = database();
		// The trigger aborts every insert into puntos, so saving the places fails; the open above
		// creates the tables first.
		db.execSQL("CREATE TRIGGER solo_lectura BEFORE INSERT ON puntos BEGIN SELECT RAISE(ABORT, 'solo lectura'); END");
		Activity loader = loader();
		waitFor("the save error", () -> app.getString(R.string.no_se_pudo_guardar).equals(dialogTitle()));
		assertEquals(0, app.getSharedPreferences("cambiosbd", 0).getInt("version", 0));
		db.execSQL("DROP TRIGGER solo_lectura");
		// With the trigger dropped, the retry's save succeeds.
		db.close();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(AvisoActivity.class.getName(), nextScreen(loader));
		assertEquals(3, app.getSharedPreferences("cambiosbd", 0).getInt("version", 0));
	}

	@Test
	public void privacyNoticeAcceptedOnceThenReadOnly() throws Exception {
		AvisoActivity notice = Robolectric.buildActivity(AvisoActivity.class, launch()).setup().get();
		CheckBox read = notice.findViewById(R.id.cb_leido);
		Button accept = notice.findViewById(R.id.btn_continuar);
		// The accept button is enabled only while the checkbox is ticked, so two taps disable it
		// again.
		assertFalse(accept.isEnabled());
		read.performClick();
		assertTrue(accept.isEnabled());
		read.performClick();
		assertFalse(accept.isEnabled());
		read.performClick();
		accept.performClick();
		// Acceptance is stored as aviso_aceptado in the ubikags preferences.
		assertTrue(app.getSharedPreferences("ubikags", 0).getBoolean("aviso_aceptado", false));
		assertTrue(notice.isFinishing());
		waitFor("the images", () -> images().equals(IMAGES));
		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(MapaActivity.class.getName(), next.getComponent().getClassName());
		MapaActivity map = Robolectric.buildActivity(MapaActivity.class, next).setup().get();
		shadowOf(app).clearNextStartedActivities();

		// The map's privacy link opens the notice again, this time read-only.
		map.findViewById(R.id.tv_aviso_privacidad).performClick();
		Intent link = shadowOf(map).getNextStartedActivity();
		assertEquals(AvisoActivity.class.getName(), link.getComponent().getClassName());
		AvisoActivity again = Robolectric.buildActivity(AvisoActivity.class, link).setup().get();
		// Once the notice is accepted, it hides the checkbox and the button and offers Up instead.
		assertEquals(View.GONE, again.findViewById(R.id.cb_leido).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btn_continuar).getVisibility());
		assertTrue((again.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(again).clickMenuItem(android.R.id.home);
		assertTrue(again.isFinishing());
	}

	private Activity loader() {
		// The loader is built from the package's launch Intent, as a tap on the launcher icon
		// would start it.
		return Robolectric.buildActivity(CargaDatosActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	private static String nextScreen(Activity loader) throws InterruptedException {
		Intent[] next = new Intent[1];
		// Polls until the loader has started a screen; the array carries the Intent out of the
		// lambda.
		waitFor("the next screen", () -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	private static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no dialog is showing, so waits on the title keep polling until the
		// dialog appears.
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getTitle()) : null;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles the main looper so the work the click posts runs before the caller checks
		// anything.
		shadowMainLooper().idle();
	}

	private SQLiteDatabase database() {
		// Opens bd_ubikags read-write on its own connection, separate from the app's; callers
		// close it.
		return SQLiteDatabase.openDatabase(app.getDatabasePath("bd_ubikags").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private List<String> images() {
		// File.list returns names in no set order, so they are sorted before being compared with
		// IMAGES.
		String[] files = app.getFilesDir().list();
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
