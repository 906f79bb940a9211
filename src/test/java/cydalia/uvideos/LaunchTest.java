package cydalia.uvideos;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@BeforeClass
	public static void server() throws Exception {
		Support.startServer();
	}

	@AfterClass
	public static void stop() {
		Support.stopServer();
	}

	@Before
	public void reset() {
		Support.resetState();
	}

	@Test
	public void homeTabListsFirstPage() {
		MainActivity activity = Support.launch();
		ListView home = Support.tabList(activity, 0);
		assertEquals(8, home.getAdapter().getCount());
	}
}
