/*
 * Plays videos from the tab, related and search lists and checks the sliding player panel. Tapping
 * a row maximizes the panel and starts the stream for that row's id. It also frees the held
 * orientation once the related list loads, and fills that list with one header for the playing
 * video followed by pages of eight related rows. Further tests cover landscape full screen, the
 * MediaPlayerControl fragment driving the VideoView and search routing and results. They also
 * cover Back stepping the panel from maximized to minimized to closed before the activity
 * finishes.
 */
package cydalia.uvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends Support {

	/** The row at position as the list's adapter binds it. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter bind a new view on each call, so changes made to
		// one returned row do not carry into the next.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row at position and waits for the related list of the panel to fill. */
	static ListView tap(Activity activity, ListView list, int position) {
		ListView related = (ListView) activity.findViewById(R.id.related_videos);
		View row = row(list, position);
		// The related adapter is cleared first so the wait cannot pass on the list left by an
		// earlier tap.
		related.setAdapter(null);
		list.performItemClick(row, position, position);
		// The list counts as filled only once it has more rows than headers.
		Support.waitFor(() -> related.getAdapter() != null
				&& related.getAdapter().getCount() > related.getHeaderViewsCount());
		return related;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String playing(Activity activity) {
		VideoView video = (VideoView) activity.findViewById(R.id.videoView);
		Support.waitFor(() -> video.isPlaying());
		// Reads the mUri field by reflection once playback has started.
		return ReflectionHelpers.getField(video, "mUri").toString();
	}

	@Test
	public void tabRowPlaysWithHeaderAndRelatedVideos() {
		MainActivity activity = Support.launch();
		ListView related = tap(activity, Support.tabList(activity, 0), 2);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.draggable_view).getVisibility());
		// ApplicationState.minStateCheck holds the panel state as a string, Maximized after a tap.
		assertEquals("Maximized", ApplicationState.minStateCheck);
		// The stream URL is built from the tapped row's video id.
		assertEquals("http://www.ytapi.com/api/hm03Bike/direct/18/", playing(activity));
		// The orientation held while the related list loads is free again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		View header = row(related, 0);
		assertEquals("Mountain bike tricks for beginners", text(header, R.id.header_vid_title));
		assertEquals("45122 views", text(header, R.id.header_txt_views));
		assertEquals("977", text(header, R.id.txt_fbLike));
		assertEquals("31", text(header, R.id.txt_fb_dislike));
		assertEquals("Wheelies, bunny hops and safe landings, step by step.",
				text(header, R.id.header_txt_desc));
		// Related: the other videos of the playlist first, eight a page.
		assertEquals(1, related.getHeaderViewsCount());
		// One header plus a page of eight related rows gives 9; the next page brings the count to
		// 17.
		assertEquals(9, related.getCount());
		// Row 1, just after the header, is the first other video of the playlist.
		assertEquals("The world in ten minutes", text(row(related, 1), R.id.txt_video_title));

		related.setSelection(related.getCount() - 1);
		Support.waitFor(() -> related.getCount() == 17);
		assertEquals("Deep sea creatures", text(row(related, 9), R.id.txt_video_title));

		// Playing from the other tab leaves one header, that of the video now playing.
		tap(activity, Support.tabList(activity, 1), 0);
		assertEquals(1, related.getHeaderViewsCount());
		assertEquals("Rock song of the summer", text(row(related, 0), R.id.header_vid_title));
	}

	@Test
	public void relatedRowPlaysThatVideo() {
		MainActivity activity = Support.launch();
		ListView related = tap(activity, Support.tabList(activity, 1), 0);
		assertEquals("http://www.ytapi.com/api/mu01Rock/direct/18/", playing(activity));

		// Position 2, counting the header at 0, is the second related row.
		related = tap(activity, related, 2);
		assertEquals("http://www.ytapi.com/api/mu03Jazz/direct/18/", playing(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertEquals(1, related.getHeaderViewsCount());
		assertEquals("Late night jazz session",
				text(row(related, 0), R.id.header_vid_title));
		assertEquals("Quiet piano for study", text(row(related, 2), R.id.txt_video_title));
	}

	@Test
	public void landscapeHidesActionBarAndGivesPanelFullHeight() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity activity = controller.get();
		assertTrue(activity.getActionBar().isShowing());

		// Switches the resource qualifiers to landscape before the configuration change, so the
		// activity receives the landscape configuration.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertFalse(activity.getActionBar().isShowing());
		// Full screen is checked through the FLAG_FULLSCREEN bit of the window attributes.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// In landscape, the fan art image is as wide as the screen.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				activity.findViewById(R.id.iv_fan_art).getLayoutParams().width);
	}

	@Test
	public void mediaPlayerControlDrivesTheVideoView() {
		MainActivity activity = Support.launch();
		tap(activity, Support.tabList(activity, 0), 0);
		playing(activity);
		MediaController.MediaPlayerControl control = (MediaController.MediaPlayerControl) activity
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		VideoView video = (VideoView) activity.findViewById(R.id.videoView);

		control.pause();
		assertFalse(video.isPlaying());
		// A seek to 42000 ms must be reported back unchanged by getCurrentPosition.
		control.seekTo(42000);
		assertEquals(42000, control.getCurrentPosition());
		control.start();
		assertTrue(control.isPlaying());
		control.toggleFullScreen();
		// A height of -1 is MATCH_PARENT, so full screen makes the video container fill its
		// parent.
		assertEquals(-1, activity.findViewById(R.id.videoContainerLinear).getLayoutParams().height);
	}

	static SearchResultsActivity search(String query) {
		// The search intent that the action bar's SearchView sends, routed as the manifest says.
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		// Asserting the resolved activity before building it makes a routing change fail here
		// instead of later.
		assertEquals(SearchResultsActivity.class.getName(), found.name);
		intent.setClassName(found.packageName, found.name);
		SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class,
				intent).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Returns once the results adapter is set, even if it holds no rows.
		Support.waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	@Test
	public void searchListsMatchingVideosAndPlaysThem() {
		SearchResultsActivity activity = search("rock song");
		// The query becomes the action bar title.
		assertEquals("rock song", activity.getActionBar().getTitle());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(2, list.getCount());
		assertEquals("Rock song of the summer", text(row(list, 0), R.id.txt_video_title));
		assertEquals("Violin cover of a rock song", text(row(list, 1), R.id.txt_video_title));

		ListView related = tap(activity, list, 1);
		assertEquals("http://www.ytapi.com/api/mu07Violin/direct/18/", playing(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		View header = row(related, 0);
		assertEquals("610223 views", text(header, R.id.header_txt_views));
		assertEquals("12030", text(header, R.id.txt_fbLike));
		assertEquals("180", text(header, R.id.txt_fb_dislike));
	}

	@Test
	public void backMinimizesThenClosesThenLeaves() {
		SearchResultsActivity activity = search("rock song");
		tap(activity, (ListView) activity.findViewById(android.R.id.list), 0);
		// SearchResultsActivity keeps its own minStateCheck field, read by reflection, instead of
		// the ApplicationState field the tab screen uses.
		assertEquals("Maximized", ReflectionHelpers.getField(activity, "minStateCheck"));

		// Waits for playback first, since Back is tested on a playing panel.
		playing(activity);
		activity.onBackPressed();
		// The first Back minimizes the panel.
		assertEquals("Minimized", ReflectionHelpers.getField(activity, "minStateCheck"));
		// Landscape maximizes the minimized panel that plays; Back minimizes it again.
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertEquals("Maximized", ReflectionHelpers.getField(activity, "minStateCheck"));
		// The first of these two Backs minimizes the panel again, and the second closes it, which
		// empties the state and stops the video.
		activity.onBackPressed();
		activity.onBackPressed();
		assertEquals("", ReflectionHelpers.getField(activity, "minStateCheck"));
		assertFalse(((VideoView) activity.findViewById(R.id.videoView)).isPlaying());
		assertFalse(activity.isFinishing());
		// Back finishes the activity only once the panel is closed.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchMatchingNothingListsNothing() {
		SearchResultsActivity activity = search("submarine orchestra");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(0, list.getCount());

		// A search sent to the open screen lists its own results in place of those shown.
		activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "rock song"));
		// Waits for any rows first, so the next query's single result cannot be mistaken for the
		// empty start.
		Support.waitFor(() -> list.getCount() > 0);
		activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "piano"));
		// piano matches one row, which replaces the rows of the earlier query.
		Support.waitFor(() -> list.getCount() == 1);
		assertEquals("piano", activity.getActionBar().getTitle());
		assertEquals("Quiet piano for study", text(row(list, 0), R.id.txt_video_title));
	}
}
