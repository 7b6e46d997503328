/*
 * Tests the timetable update check and download against a local HTTP server. serve() writes a
 * version file and a zipped copy of the bundled database with one route description changed, then
 * starts the UpdateServer stub on that folder. It also puts the server's port in the
 * http.proxyPort system property. stopServer resets that property and stops the server after each
 * test, so each test starts without one. The tests cover a newer version, one finished while the
 * screen is gone, a body with no Content-Length, the same version, a missing server and an
 * unsupported app version.
 */
package logicgate.nt.time.table.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logicgate.nt.time.table.byroute.SelectRouteDataSource;
import logicgate.nt.time.table.lite.R;
import logicgate.nt.time.table.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;

	@Before
	public void runTasksInPlace() {
		// Runs AsyncTask work in place so the version check is done by the time setup() returns;
		// one test swaps this for a queue.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// Resets the property that serve() set, even in a test that started no server.
		System.setProperty("http.proxyPort", "9");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void downloadsNewerTimetableAndReplacesTheDatabase() throws Exception {
		// A date later than the bundled one, shown below as "02 Nov 2026", makes the app offer the
		// download.
		serve("2026-12-01 09:00:00");
		Application app = RuntimeEnvironment.getApplication();
		// Starting the main screen runs the version check, and with tasks run in place its dialog
		// is already up.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("A newer timetable is available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		assertEquals("02 Nov 2026", text(activity, R.id.txtYourVersion));
		assertEquals("01 Dec 2026", text(activity, R.id.txtAvailableVersion));
		activity.btnDownload.performClick();
		// The download's result is posted to the main looper, so it must be idled before the
		// status and version change.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Updated successfully!", text(activity, R.id.txtStatus));
		assertEquals("01 Dec 2026", text(activity, R.id.txtYourVersion));
		// The served copy changed route 4A's description, so reading it back shows that the
		// database file itself was replaced, not only its version date.
		assertEquals("Changed description", new SelectRouteDataSource(app).getAllRoutes().get(0).getDescription());
	}

	@Test
	public void downloadFinishedWhileStoppedIsAppliedWhenTheScreenIsBack() throws Exception {
		serve("2026-12-01 09:00:00");
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Queues AsyncTask runnables instead of running them, so the test decides when the check
		// and the download finish relative to the activity's lifecycle.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<DatabaseUpdateActivity> controller = Robolectric.buildActivity(DatabaseUpdateActivity.class)
				.setup();
		// The first queued task is the version check; idling after it lets the screen show the
		// newer version and the download button.
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().btnDownload.performClick();
		// The activity is destroyed before the download task runs, so its result comes back with
		// no live screen.
		controller.pause().stop().destroy();
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		// A fresh screen must already show the new date, so the download was applied even though
		// its screen was gone.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		assertEquals("01 Dec 2026", text(activity, R.id.txtYourVersion));
	}

	@Test
	public void downloadWithoutContentLengthIsApplied() throws Exception {
		serve("2026-12-01 09:00:00");
		// Replaces the stub's handler, which sends Content-Length, with one that streams the same
		// file chunked.
		server.removeContext("/");
		server.createContext("/", exchange -> {
			// length 0 sends the body chunked, with no Content-Length
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(new File(folder.getRoot(), new File(exchange.getRequestURI().getPath()).getName()).toPath(), out);
			}
		});
		DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		activity.btnDownload.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Updated successfully!", text(activity, R.id.txtStatus));
	}

	@Test
	public void sameVersionOffersNoDownload() throws Exception {
		// The same date as the bundled database, so there is nothing to download.
		serve("2026-11-02 09:00:00");
		DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		assertEquals("No updates are available!", text(activity, R.id.txtStatus));
		// The button is detached from its parent rather than hidden.
		assertNull(activity.btnDownload.getParent());
	}

	@Test
	public void unsupportedVersionAndNoServerAreTold() throws Exception {
		// No server is running yet, so the check fails and the status shows code 104.
		DatabaseUpdateActivity activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		assertEquals("Error checking updates. (104)", text(activity, R.id.txtStatus));

		// A version file of "-1" marks this app version as unsupported, as the dialog and status
		// below show.
		serve("-1");
		activity = Robolectric.buildActivity(DatabaseUpdateActivity.class).setup().get();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("This version of NT Time Table is not supported anymore.\n\nPlease download a new version.",
				text(activity, R.id.txtStatus));
		assertNull(activity.btnDownload.getParent());
	}

	/**
	 * Serves a copy of the bundled timetable with this version date and one changed description.
	 */
	private void serve(String version) throws Exception {
		File database = new File(folder.getRoot(), "timetable.db");
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("timetable.db")) {
			// Copies the asset into the temporary folder so the edits below never touch the
			// bundled file; REPLACE_EXISTING lets a later call overwrite the copy.
			Files.copy(asset, database.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update version set dt = ?", new Object[] { version });
		db.execSQL("update description set description = 'Changed description' where route = '4A'");
		db.close();
		// The archive holds a single entry named after the database file.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "timetable.db.zip")))) {
			zip.putNextEntry(new ZipEntry("timetable.db"));
			zip.write(Files.readAllBytes(database.toPath()));
		}
		Files.write(new File(folder.getRoot(), "timetable.txt").toPath(), (version + "\n").getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system choose a free port, which is read back from getAddress().
		server = UpdateServer.start(0, folder.getRoot());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static String text(DatabaseUpdateActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
