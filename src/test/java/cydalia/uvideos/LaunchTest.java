/*
 * Checks the launcher screen. It has two tabs titled Home and Music, each first showing a page of
 * eight rows, with more rows appended when the list is scrolled to its last row. With no active
 * network, a dialog appears instead of a load. A recreated activity keeps the rows each tab had,
 * while a fresh launch starts again from the first page.
 */
package cydalia.uvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends Support {

	/**
	 * Binds a fresh row view and reads its title text.
	 */
	static String title(ListView list, int position) {
		return PlayTest.text(PlayTest.row(list, position), R.id.txt_video_title);
	}

	/** Scrolls to the last row and waits for the list to reach count rows. */
	static void scrollToEnd(ListView list, int count) {
		// Selecting the last row triggers the next-page load; the wait ends at the expected total,
		// so 8 home rows plus a page of 3 gives 11.
		list.setSelection(list.getCount() - 1);
		Support.waitFor(() -> list.getCount() == count);
	}

	@Test
	public void launchShowsHomeAndMusicTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		// Waits for the music tab's first page, so the recreate below has loaded rows to save.
		Support.waitFor(() -> Support.tabList(controller.get(), 1).getCount() == 8);
		// Recreated from its saved state, each tab shows the rows that it had.
		MainActivity activity = controller.recreate().get();
		// Row 0 is read right after recreate, with no wait, so it must come from the saved state.
		assertEquals("The world in ten minutes", title(Support.tabList(activity, 0), 0));
		assertEquals(8, Support.tabList(activity, 1).getCount());
		// The app must run under the AcraClass application.
		assertTrue(RuntimeEnvironment.getApplication() instanceof AcraClass);
		LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) activity
				.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Music", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The pager starts on the Home page.
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void homeTabListsItsPlaylistAndLoadsTheNextPage() {
		ListView home = Support.tabList(Support.launch(), 0);
		assertEquals(8, home.getCount());
		android.view.View row = PlayTest.row(home, 0);
		assertEquals("The world in ten minutes", PlayTest.text(row, R.id.txt_video_title));
		assertEquals("Planet Today", PlayTest.text(row, R.id.txt_author));
		assertEquals("2014-01-12", PlayTest.text(row, R.id.txt_date));
		assertEquals("184230", PlayTest.text(row, R.id.txt_views));
		assertEquals("10:04", PlayTest.text(row, R.id.video_duration));
		ImageView thumbnail = (ImageView) row.findViewById(R.id.video_image);
		// The thumbnail loads asynchronously, so the wait must end before its size is read.
		Support.waitFor(() -> thumbnail.getDrawable() != null);
		// The drawable's intrinsic width of 120 shows that the decoded image was set on the view.
		assertEquals(120, thumbnail.getDrawable().getIntrinsicWidth());
		assertEquals("Chasing the big storm", title(home, 7));

		// Home's second page holds three rows, taking the count from 8 to 11.
		scrollToEnd(home, 11);
		assertEquals("Three chess openings to know", title(home, 8));
		assertEquals("Night train across the alps", title(home, 10));
		// Started anew, the tab lists its first page again.
		home = Support.tabList(Support.launch(), 0);
		// A new launch shows eight rows again, so the appended page is not kept across launches.
		assertEquals(8, home.getCount());
		assertEquals("The world in ten minutes", title(home, 0));
	}

	@Test
	public void musicTabListsItsPlaylistAndLoadsTheNextPage() {
		ListView music = Support.tabList(Support.launch(), 1);
		assertEquals(8, music.getCount());
		assertEquals("Rock song of the summer", title(music, 0));
		assertEquals("Children's choir christmas", title(music, 7));

		// Music's next page adds one row, taking the count from 8 to 9.
		scrollToEnd(music, 9);
		assertEquals("Guitar lesson one chord songs", title(music, 8));
		music = Support.tabList(Support.launch(), 1);
		assertEquals(8, music.getCount());
		assertEquals("Rock song of the summer", title(music, 0));
	}

	@Test
	public void loadMoreWithoutNetworkShowsDialogAndLoadsNothing() {
		MainActivity activity = Support.launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the device look offline to the app.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ListView home = Support.tabList(activity, 0);
		// Scrolling to the end asks for the next page, which must give the dialog instead.
		home.setSelection(home.getCount() - 1);
		Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Unable to connect!", shadowOf(dialog).getTitle().toString());
		// The list keeps its first page only.
		assertEquals(8, home.getCount());
	}
}
