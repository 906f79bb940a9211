/*
 * Drives MainActivity under Robolectric. The about item must start About, which then has a content
 * view. The exit item must kill the process, leaving one notification when a download is tracked
 * and none when no download is tracked.
 */
package cydalia.uvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends Support {


	/**
	 * Builds a fresh activity and, when asked, fakes a running download by posting notification 77
	 * and adding its id to ApplicationState.totalNoti. It then chooses Exit, checks that the
	 * process was killed and returns the notifications that remain.
	 */
	static List<Notification> exit(boolean downloading) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (downloading) {
			manager.notify(77, new Notification.Builder(activity).setContentText(
					"Download in progress").setSmallIcon(android.R.drawable.stat_sys_download).build());
			ApplicationState.totalNoti.add("77");
		}
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void aboutOpensFromTheMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_about);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertTrue(shadowOf(about).getContentView() != null);
	}

	@Test
	public void exitCancelsRunningDownloadsAndSaysSo() {
		List<Notification> left = exit(true);
		// One is left because cancelAll removed notification 77 and the cancellation notice was
		// posted after it.
		assertEquals(1, left.size());
		assertEquals("All Downloads cancelled!",
				left.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void exitWithoutDownloadsPostsNothing() {
		assertEquals(0, exit(false).size());
	}
}
