/*
 * Exercises downloads from the tab, search and downloads screens under Robolectric. Each test
 * picks an item from a row's popup menu, then waits for a notification text or for a file under
 * UVideos on external storage. The saved bytes are compared with a fresh fetch from the same
 * source. The failure helper runs before a good download to show that one error does not block the
 * next. The downloads screen test writes two rows straight through DatabaseHandler and follows one
 * of them into VideoViewBuffer.
 */
package cydalia.uvideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import cydalia.uvideos.db.DatabaseHandler;
import cydalia.uvideos.db.DownloadedFiles;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Support {

	/** Opens the row's more-options menu and chooses item. */
	static void chooseFromRowMenu(View row, int item) {
		// The latest popup is taken as this row's menu, so no other popup may open between the
		// click and the next line.
		row.findViewById(R.id.more_options).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The listener is called directly with the item looked up by id, instead of clicking
		// through the menu's views.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	static Notification waitForNotification(String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array lets the lambda store what it finds, because a lambda can only
		// capture effectively final locals.
		Notification[] found = new Notification[1];
		Support.waitFor(() -> {
			// Every posted notification is rescanned on each check; String.valueOf turns a
			// notification without text into the string null instead of throwing.
			for (Notification n : shadowOf(manager).getAllNotifications())
				if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
					found[0] = n;
			return found[0] != null;
		});
		return found[0];
	}

	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// Reads the whole body into memory, to compare it with the saved file.
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	static File downloaded(String name) {
		// Downloads are expected in the UVideos folder at the external storage root, named by
		// title plus extension.
		return new File(Environment.getExternalStorageDirectory(), "UVideos/" + name);
	}

	/** An MP3 download of the row, its video id made unknown, that ends in the error. */
	static void failMp3(View row) {
		((TextView) row.findViewById(R.id.video_id)).setText("gone00000");
		// The row's video_id text has just been replaced, so the MP3 request names an unknown id;
		// the helper returns only once the error notification is posted.
		chooseFromRowMenu(row, R.id.download_mp3);
		waitForNotification("Error occured during video download");
	}

	/** Chooses "Mp4 Video" in the row's download menu, which offers webm and mp4, and waits for it. */
	static void downloadServedMp4(ListView list, int position, String video, String title)
			throws Exception {
		// Deletes any earlier copy so the wait at the end cannot pass on a stale file.
		downloaded(title + ".mp4").delete();
		chooseFromRowMenu(PlayTest.row(list, position), R.id.download);
		// The row's own menu is remembered so that the wait ends only when a newer popup, the
		// format menu, appears.
		PopupMenu rowMenu = ShadowPopupMenu.getLatestPopupMenu();
		Support.waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != rowMenu);
		PopupMenu formats = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = formats.getMenu();
		// Expects exactly two formats, webm first, so item 1 is the mp4 entry chosen next.
		assertEquals(2, menu.size());
		assertEquals("Webm Video", menu.getItem(0).getTitle());
		shadowOf(formats).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
		// The body served at this format path is what the mp4 choice must save, byte for byte.
		byte[] mp4 = fetch("http://127.0.0.1:18089/files/" + video + "/18");
		File file = downloaded(title + ".mp4");
		// Waits for both existence and equal bytes, since the file can exist while it is still
		// being written.
		Support.waitFor(() -> file.exists() && Arrays.equals(mp4, Files.readAllBytes(file.toPath())));
	}

	@Test
	public void formatMenuTakesTheLinkOfTheChosenFormat() throws Exception {
		MainActivity activity = Support.launch();
		// The same helper runs on the home tab, the music tab and a search list, so each list's
		// format menu must take the link of its own row.
		downloadServedMp4(Support.tabList(activity, 0), 1, "hm02Cook", "Quick pasta for two");
		downloadServedMp4(Support.tabList(activity, 1), 1, "mu02Piano", "Quiet piano for study");
		downloadServedMp4((ListView) PlayTest.search("piano").findViewById(android.R.id.list), 0,
				"mu02Piano", "Quiet piano for study");
	}

	@Test
	public void formatDownloadSavesFileRecordsRowAndNotifies() throws Exception {
		MainActivity activity = Support.launch();
		chooseFromRowMenu(PlayTest.row(Support.tabList(activity, 0), 0), R.id.download);
		// Waits until the latest popup has six items, which is the format menu for this video.
		Support.waitFor(() -> ShadowPopupMenu.getLatestPopupMenu().getMenu().size() == 6);
		PopupMenu formats = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = formats.getMenu();
		assertEquals("Mp4 HD Video", menu.getItem(0).getTitle());
		assertEquals("3GPP Video", menu.getItem(5).getTitle());

		// findItem looks up by item id, not position; id 1 gives the webm file checked below.
		shadowOf(formats).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(1));
		Notification done = waitForNotification("Download completed");

		File file = downloaded("The world in ten minutes.webm");
		assertArrayEquals(fetch("http://127.0.0.1:18089/files/hm01Intro/43"),
				Files.readAllBytes(file.toPath()));
		// Exactly one row, so the download records itself once.
		List<DownloadedFiles> rows = new DatabaseHandler(activity).getAllImageLinks();
		assertEquals(1, rows.size());
		assertEquals("The world in ten minutes.webm", rows.get(0).getName());
		assertEquals("http://127.0.0.1:18089/img/hm01Intro.png", rows.get(0).getImageLink());
		assertEquals("10:04", rows.get(0).getTime());
		// The size is stored as whole kilobytes by integer division, with .0Kb appended; for
		// example, a 5000-byte file gives 5000 / 1024 = 4, so 4.0Kb.
		assertEquals(file.length() / 1024 + ".0Kb", rows.get(0).getSize());
		// The completion notification's intent opens VideoViewBuffer on the saved file's path.
		Intent open = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(VideoViewBuffer.class.getName(), open.getComponent().getClassName());
		assertEquals(file.getPath(), open.getData().getPath());
		// The finished download is no longer tracked, so an exit now would post no cancellation
		// notice.
		assertEquals(0, ApplicationState.totalNoti.size());
	}

	@Test
	public void mp3DownloadSavesTheServiceFile() throws Exception {
		MainActivity activity = Support.launch();
		chooseFromRowMenu(PlayTest.row(Support.tabList(activity, 1), 0), R.id.download_mp3);
		waitForNotification("Download completed");

		// The MP3 bytes come from the conversion service for the row's video, not from the format
		// file server.
		assertArrayEquals(
				fetch("http://youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v=mu01Rock"),
				Files.readAllBytes(downloaded("Rock song of the summer.mp3").toPath()));
		assertEquals(0, ApplicationState.totalNoti.size());

		// After a failed download, the next one completes.
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Notifications were cancelled just before, so the next wait can only match a new
		// completion and not the first one.
		failMp3(PlayTest.row(Support.tabList(activity, 1), 1));
		chooseFromRowMenu(PlayTest.row(Support.tabList(activity, 1), 0), R.id.download_mp3);
		waitForNotification("Download completed");
	}

	@Test
	public void searchRowDownloadsItsMp3() throws Exception {
		SearchResultsActivity activity = PlayTest.search("piano");
		// row binds a fresh view each call, so the later good download reads the real video_id
		// again and not the replaced one.
		failMp3(PlayTest.row((ListView) activity.findViewById(android.R.id.list), 0));
		chooseFromRowMenu(PlayTest.row((ListView) activity.findViewById(android.R.id.list), 0),
				R.id.download_mp3);
		waitForNotification("Download completed");

		assertArrayEquals(
				fetch("http://youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v=mu02Piano"),
				Files.readAllBytes(downloaded("Quiet piano for study.mp3").toPath()));
	}

	@Test
	public void downloadOfAnUnknownVideoEndsInError() {
		MainActivity activity = Support.launch();
		failMp3(PlayTest.row(Support.tabList(activity, 0), 1));
		// A failed download also shows its error as a toast and leaves no file behind.
		assertEquals("Error occured during video download", ShadowToast.getTextOfLatestToast());
		assertFalse(downloaded("Quick pasta for two.mp3").exists());

		// A good download right after the failure must still complete.
		chooseFromRowMenu(PlayTest.row(Support.tabList(activity, 0), 0), R.id.download_mp3);
		waitForNotification("Download completed");
	}

	@Test
	public void downloadsScreenListsStoredFilesAndPlaysOne() {
		// Rows are written straight to the table without a download, so the screen is checked
		// against known values.
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addImageLinks(new DownloadedFiles("first clip.mp4", "http://127.0.0.1:18089/img/hm02Cook.png",
				"6:31", "180.0Kb", "01-06-2014 10:00 AM"));
		db.addImageLinks(new DownloadedFiles("second clip.3gp", "http://127.0.0.1:18089/img/mu04Drum.png",
				"5:59", "60.0Kb", "02-06-2014 11:30 AM"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_downloads);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DownloadedVideos.class.getName(), intent.getComponent().getClassName());
		DownloadedVideos downloads = Robolectric.buildActivity(DownloadedVideos.class, intent)
				.setup().get();

		ListView list = (ListView) downloads.findViewById(android.R.id.list);
		// Both rows are listed in insertion order, with the first clip at 0 and the second clip at
		// 1.
		assertEquals(2, list.getCount());
		View second = PlayTest.row(list, 1);
		assertEquals("second clip.3gp", PlayTest.text(second, R.id.txt_video_title));
		assertEquals("60.0Kb", PlayTest.text(second, R.id.txt_size));
		assertEquals("5:59", PlayTest.text(second, R.id.video_duration));
		assertEquals("02-06-2014 11:30 AM", PlayTest.text(second, R.id.downloaded_date));
		assertEquals("first clip.mp4", PlayTest.text(PlayTest.row(list, 0), R.id.txt_video_title));

		// Clicking position 1 must start the player on the file under UVideos named by that row.
		list.performItemClick(second, 1, 1);
		Intent play = shadowOf(downloads).getNextStartedActivity();
		assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
		String path = downloaded("second clip.3gp").getPath();
		assertEquals(path, play.getData().getPath());

		VideoViewBuffer player = Robolectric.buildActivity(VideoViewBuffer.class, play).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.videoView);
		Support.waitFor(() -> video.isPlaying());
		// Reads the mUri field by reflection, after playback starts, to confirm that the player
		// opened that path.
		assertEquals(path, ReflectionHelpers.getField(video, "mUri").toString());
	}
}
