/*
 * Sets up a two-page pager whose tab titles come from TITLES, with position 0 building a
 * HomeFragment and the other position a MusicFragment. The options menu connects the search view
 * to this activity's searchable info, and its items open the downloads screen, open the about
 * screen or exit. Exit first posts a cancellation notice if any downloads are tracked in
 * ApplicationState.totalNoti. It then kills the process, so nothing runs after that.
 */
package cydalia.uvideos;

import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The launcher: the Home and Music tabs over one player panel, and the options menu.
 */
public class MainActivity extends FragmentActivity {

	private static final String[] TITLES = { "Home", "Music" };

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Kept in fields so removeNotifications can use them at exit time.
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(getApplicationContext());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// There are only two pages, so any position other than 0 is the Music tab.
				return position == 0 ? new HomeFragment() : new MusicFragment();
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_downloads:
			startActivity(new Intent(getApplicationContext(), DownloadedVideos.class));
			return true;
		case R.id.action_about:
			startActivity(new Intent(getApplicationContext(), About.class));
			return true;
		case R.id.action_exit:
			removeNotifications();
			// Nothing runs after the kill, so removeNotifications has to run on the line before
			// it.
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Cancels the download notifications, telling so when downloads were running. */
	public void removeNotifications() {
		// The check reads the tracked list, not the notification manager, so with no tracked
		// downloads nothing is cancelled and nothing is posted.
		if (ApplicationState.totalNoti.size() > 0) {
			// cancelAll runs before the notice is posted under id 0, so the notice is the only
			// notification left afterwards.
			mNotifyManager.cancelAll();
			mBuilder.setOngoing(false).setContentTitle(getString(R.string.app_name))
					.setContentText("All Downloads cancelled!")
					.setAutoCancel(true).setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(0, mBuilder.build());
		}
	}
}
