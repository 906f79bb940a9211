package cydalia.uvideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import videoapi.ApiServer;

/**
 * The API stand-in for a test class, the app's start, and a wait that runs the main looper while
 * the app's background tasks work.
 */
public abstract class Support {

	private static ApiServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// The MP3 service's outside host is reached through the stand-in as the http proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ApiServer.PORT));
		server = new ApiServer(ApiServer.PORT, ApiServer.DATA);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The app's static state starts anew for each test, as in a new process. */
	@Before
	public void resetState() {
		ApplicationState.next_page_token = "";
		ApplicationState.next_page_token_music = "";
		ApplicationState.minStateCheck = "";
		ApplicationState.totalNoti.clear();
	}

	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> tabList(activity, 0).getCount() > 0 && tabList(activity, 1).getCount() > 0);
		return activity;
	}

	/** The list of tab 0 (Home) or 1 (Music), as FragmentPagerAdapter tags its fragments. */
	static ListView tabList(MainActivity activity, int tab) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + tab);
		return ((ListFragment) fragment).getListView();
	}

	static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 1500; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call())
					return;
				Thread.sleep(10);
			}
			assertTrue("condition not reached", condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
