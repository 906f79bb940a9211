package cydalia.uvideos;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: starts the API stand-in, launches the manifest's
 * launcher activity under Robolectric, waits for the first page and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Support.startServer();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch)
					.setup().get();
			Support.waitFor(() -> Support.tabList(activity, 0).getCount() > 0
					&& Support.tabList(activity, 1).getCount() > 0);

			System.out.println("== " + launcher.getSimpleName() + ": "
					+ activity.getActionBar().getTitle());
			LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) activity
					.findViewById(R.id.tabs)).getChildAt(0);
			for (int tab = 0; tab < tabs.getChildCount(); tab++) {
				System.out.println("-- tab " + ((TextView) tabs.getChildAt(tab)).getText());
				ListView list = Support.tabList(activity, tab);
				for (int i = 0; i < list.getCount(); i++) {
					android.view.View row = PlayTest.row(list, i);
					System.out.println(String.format("   %-36s %-14s %s  %s views  %s",
							PlayTest.text(row, R.id.txt_video_title),
							PlayTest.text(row, R.id.txt_author), PlayTest.text(row, R.id.txt_date),
							PlayTest.text(row, R.id.txt_views),
							PlayTest.text(row, R.id.video_duration)));
				}
			}
		} finally {
			Support.stopServer();
		}
	}
}
