// Stand-in for a device's launcher: starts the stand-in server and runs the app under Robolectric from its MAIN/LAUNCHER intent, printing each screen it reaches.
package mx.gob.taltetra.ubikags.stub;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Run with: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private final Set<Object> shown = new HashSet<>();

	@Test
	public void launch() throws Exception {
		StubServer.startAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			assertNotNull("The manifest names no MAIN/LAUNCHER activity", intent);
			ActivityController<? extends Activity> previous = null;
			// Unlike a device, nothing is ever tapped or pressed, Back included. The run follows
			// only the activities the app starts by itself, and it ends at the first screen that
			// starts none.
			while (intent != null) {
				if (previous != null) {
					previous.pause();
				}
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
				if (previous != null) {
					previous.stop();
					if (previous.get().isFinishing()) {
						previous.destroy();
					}
				}
				Activity activity = controller.get();
				System.out.println("== Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
				print(activity.getWindow().getDecorView(), "   ");
				intent = settle(activity);
				previous = controller;
			}
			report(app);
		} finally {
			StubServer.stop();
		}
	}

	/**
	 * Lets the app run (its tasks and HTTP calls are on other threads) while printing the dialogs and
	 * toasts it shows; returns the next activity it starts, or null once nothing has happened for 3 s.
	 */
	private Intent settle(Activity activity) throws InterruptedException {
		int requests = -1;
		// A new toast does not reset the quiet count, and a screen still busy after 6000 steps of
		// 20 ms (120 s) is left anyway. A device would keep showing it.
		for (int quiet = 0, total = 0; quiet < 150 && total < 6000; quiet++, total++) {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (shown.add(dialog)) {
					System.out.println("   Dialog:");
					print(dialog.getWindow().getDecorView(), "     ");
					quiet = 0;
				}
			}
			Toast toast = ShadowToast.getLatestToast();
			if (toast != null && shown.add(toast)) {
				System.out.println("   Toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			if (requests != StubServer.requests.size()) {
				requests = StubServer.requests.size();
				quiet = 0;
			}
			Thread.sleep(20);
			shadowMainLooper().idleFor(Duration.ofMillis(20));
		}
		return null;
	}

	/** The texts of the visible text views, buttons and check boxes under a view. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	/** What the app stored: its database rows and saved images, and the requests it made. */
	private static void report(Application app) {
		File file = app.getDatabasePath("bd_ubikags");
		System.out.println("== Database " + file.getName() + (file.exists() ? ":" : ": none"));
		if (file.exists()) {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			for (String[] table : new String[][] {{"categorias", "nombre"}, {"iconos", "icono"}, {"puntos", "nombre"}}) {
				List<String> values = new ArrayList<>();
				Cursor cursor = database.rawQuery("SELECT " + table[1] + " FROM " + table[0], null);
				while (cursor.moveToNext()) {
					values.add(cursor.getString(0));
				}
				cursor.close();
				System.out.println("   " + table[0] + " (" + values.size() + "): " + String.join(", ", values));
			}
			database.close();
		}
		String[] files = app.getFilesDir().list();
		Arrays.sort(files);
		System.out.println("== Saved images (" + files.length + "): " + String.join(", ", files));
		System.out.println("== Requests to the stand-in server (" + StubServer.requests.size() + "):");
		for (String request : StubServer.requests) {
			System.out.println("   " + request);
		}
	}
}
