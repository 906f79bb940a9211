/*
 * Searches videos, plays the chosen one in a draggable panel and downloads videos or audio in the
 * background. A search intent starts SearchVideos, which appends rows to videoList. Scrolling to
 * the end asks for the next page with the token from the previous response. Tapping a row copies
 * its details from the row's views, restarts the VideoView with a stream URL and starts
 * RelatedVideos, which fills the header and the related list. A row's menu either fetches download
 * links through GetDownloadLinks, whose chosen format starts DownloadVideoFile, or starts
 * DownloadMp3File; each download keeps its own notification and its id stays in
 * ApplicationState.totalNoti until it succeeds.
 */
package cydalia.uvideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.costum.android.widget.LoadMoreListView;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.project.listview.ImageLoader;

import cydalia.uvideos.db.DatabaseHandler;
import cydalia.uvideos.db.DownloadedFiles;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the media controller's player interface itself, so the MediaController built in
 * refreshVideoData drives playback through the delegating methods below, each of which falls back
 * to zero or false when videoView is null.
 */
public class SearchResultsActivity extends Activity implements MediaController.MediaPlayerControl {
	/**
	 * Keys shared by the JSON responses and the row maps: tasks write rows under these names and
	 * the adapter reads the same keys back, so renaming one changes both sides; the first four
	 * name the fields of a download link object.
	 */
	public static final String TAG_VIDEO_ITAG = "itag";
	public static final String TAG_VIDEO_QUALITY = "quality";
	public static final String TAG_VIDEO_TYPE = "type";
	public static final String TAG_VIDEO_DOWNLOAD_URL = "download_url";
	public static final String TAG_VIDEO_DATE_PUBLISHED = "published";
	public static final String TAG_VIDEO_TITLE = "title";
	public static final String TAG_VIDEO_DESC = "detail_desc";
	public static final String TAG_VIDEO_LIKES = "num_likes";
	public static final String TAG_VIDEO_DISLIKES = "num_dislikes";
	public static final String TAG_VIDEO_VIEWS = "views";
	public static final String TAG_VIDEO_POSTBY = "author_name";
	public static final String TAG_VIDEO_DURATION = "duration";
	public static final String TAG_VIDEO_IMG = "img_default";
	public static final String TAG_VIDEO_ID = "videoid";
	/**
	 * Key of the paging token that SearchVideos reads from the first element of each search
	 * response.
	 */
	public static final String TAG_VIDEO_NEXTPAGE = "nextPageToken";

	/**
	 * Logs under the simple name of MainActivity rather than of this class.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Holds the message of the last ClientProtocolException caught by a download task; it is
	 * written from background threads.
	 */
	public String content = null;

	private ProgressBar progressBar, progressBar1;
	private Configuration configuration;
	private MediaController controller;

	/**
	 * Search result list; the layout must supply a LoadMoreListView here because onCreate and
	 * SearchVideos cast it to that type.
	 */
	ListView list;
	/**
	 * Paging token sent with the next search request: empty for the first page, replaced by each
	 * response in SearchVideos and reset by onNewIntent.
	 */
	String next_page_token = "";
	/**
	 * Start index for related-video requests: 1 for a newly tapped video, then raised by 8 on each
	 * load-more, giving 1, 9, 17 and so on.
	 */
	Integer related_from_ = 1;
	/**
	 * Page size, sent as max_result for both searches and related videos.
	 */
	int last_video = 8;

	private RelativeLayout video_data;

	public String url_all_videos, url_android_api, url_image_path,
			url_video_path;

	/**
	 * Four parallel lists filled by GetDownloadLinks; index i of each list describes the same
	 * download link, and the download menu uses these indices as item ids.
	 */
	ArrayList<String> video_type_arr = new ArrayList<String>();
	ArrayList<String> video_url_arr = new ArrayList<String>();
	ArrayList<String> video_quality_arr = new ArrayList<String>();
	ArrayList<String> video_itag_arr = new ArrayList<String>();

	private VideoView videoView;

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	/**
	 * All search rows shown so far; SearchVideos appends each page here and rebuilds the adapter
	 * over this same list.
	 */
	private ArrayList<HashMap<String, String>> videoList;
	/**
	 * Related rows for the current video; the related adapter wraps this list without copying, so
	 * clearing that adapter empties this list too.
	 */
	public ArrayList<HashMap<String, String>> relatedvideoData = new ArrayList<HashMap<String, String>>();

	private CustomListViewAdapter adapter;
	private CustomListViewAdapter adapterRelated;
	AlertDialog alert;
	DownloadVideoFile checkDownload;

	@InjectView(R.id.draggable_view)
	DraggableView draggableView;

	private DatabaseHandler db;

	/**
	 * Set by onPause only when it suspended a playing video, so onResume resumes and seeks only
	 * after such a pause; videoCurrentPosition is -1 whenever nothing is saved.
	 */
	private boolean isVideoPaused = false;
	private long videoCurrentPosition = -1;

	private Button btn_center;
	public ImageView more_options;

	private RelativeLayout iv_fan_art;

	/**
	 * Notification builder for download notifications.
	 */
	private NotificationCompat.Builder mBuilder;
	/**
	 * NotificationManager to control devices notifications.
	 */
	private NotificationManager mNotifyManager;

	TaskStackBuilder stackBuilder;

	// intialize all views for related videos
	public TextView video_id;
	public TextView header_vid_title, header_txt_views, header_txt_likes,
			header_txt_dislikes, header_txt_desc;
	public TextView related_label;

	private RelativeLayout header_vid_info;
	private ViewGroup header;
	private ListView relatedlist;

	/**
	 * Details of the video last tapped in either list, copied from that row's text views and
	 * passed to RelatedVideos for the header.
	 */
	String vid_id = "", vid_views = "", vid_likes = "", vid_dislikes = "",
			vid_title = "";

	private LinearLayout videoContainerLinear;

	/**
	 * Current query; the SearchVideos constructor writes it, and load-more requests reuse it.
	 */
	String searchText;

	String categoryString;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("key", "kEY");
	}

	/**
	 * Binds the search action view to this activity's searchable configuration, so a submitted
	 * query arrives as an ACTION_SEARCH intent, which handleIntent reads.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.options_menu, menu);

		// Associate searchable configuration with the SearchView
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
		case R.id.action_downloads: {
			Intent downloads = new Intent(getApplicationContext(),
					DownloadedVideos.class);
			startActivity(downloads);
			break;
		}
		case R.id.action_about: {
			Intent about = new Intent(getApplicationContext(), About.class);
			startActivity(about);
			break;
		}
		// Posts the cancellation notice for running downloads, then kills the process, which also
		// ends every download task; the break after it is never reached.
		case R.id.action_exit: {
			removeNotifications();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		}

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Acts only while ApplicationState.totalNoti holds ids, which download tasks add when they
	 * start and remove only on success. It clears every notification of the app, then posts one
	 * dismissible notice under id 0 using the activity-level builder.
	 */
	public void removeNotifications() {
		if (ApplicationState.totalNoti.size() > 0) {
			mNotifyManager.cancelAll();
			mBuilder.setOngoing(false)
					.setContentTitle("Click2Videos App Exit")
					.setContentText("All Downloads cancelled!")
					.setAutoCancel(true).setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(0, mBuilder.build());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_results);

		// If the Vitamio libraries are not ready, setup stops here and none of the views or
		// listeners below are bound.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		db = new DatabaseHandler(getApplicationContext());
		list = (ListView) findViewById(android.R.id.list);

		relatedlist = (ListView) findViewById(R.id.related_videos);

		LayoutInflater inflater = getLayoutInflater();
		// The header is inflated with relatedlist as parent only to get layout parameters;
		// RelatedVideos attaches it in onPostExecute and detaches it in onPreExecute.
		header = (ViewGroup) inflater.inflate(R.layout.video_info, relatedlist,
				false);

		header_vid_title = (TextView) header.findViewById(R.id.header_vid_title);
		header_txt_views = (TextView) header.findViewById(R.id.header_txt_views);
		header_txt_likes = (TextView) header.findViewById(R.id.txt_fbLike);
		header_txt_dislikes = (TextView) header
				.findViewById(R.id.txt_fb_dislike);
		header_txt_desc = (TextView) header.findViewById(R.id.header_txt_desc);
		related_label = (TextView) header.findViewById(R.id.related_label);
		header_vid_info = (RelativeLayout) header
				.findViewById(R.id.header_vid_info);
		videoList = new ArrayList<HashMap<String, String>>();

		btn_center = (Button) findViewById(R.id.btn_center);
		draggableView = (DraggableView) findViewById(R.id.draggable_view);

		iv_fan_art = (RelativeLayout) findViewById(R.id.iv_fan_art);

		// Captured once here; updateLayout switches on its orientation.
		configuration = this.getResources().getConfiguration();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setBackgroundResource(R.drawable.ic_main_icon3);
		videoContainerLinear = (LinearLayout) findViewById(R.id.videoContainerLinear);

		video_data = (RelativeLayout) findViewById(R.id.video_data);
		video_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				draggableView.maximize();

			}
		});

		// Listeners are hooked before updateLayout reads the panel state; controller is still null
		// at this point, so updateLayout skips showing it.
		hookListeners();
		updateLayout();

		// Endpoint used by every API request that the tasks below make.
		url_android_api = getString(R.string.android_api_link);

		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(getApplicationContext());

		// A row click reads the video's id and stats back from the row's text views, which getView
		// filled from the row map, so those views must exist in the row layout even when not
		// visible.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				related_from_ = 1;
				// getting values from selected ListItem
				String pid = ((TextView) view.findViewById(R.id.video_id))
						.getText().toString();
				String likes = ((TextView) view.findViewById(R.id.video_likes))
						.getText().toString();
				String dislikes = ((TextView) view
						.findViewById(R.id.video_dislikes)).getText()
						.toString();
				String title = ((TextView) view
						.findViewById(R.id.txt_video_title)).getText()
						.toString();
				String views = ((TextView) view.findViewById(R.id.txt_views))
						.getText().toString();

				vid_id = pid;
				vid_likes = likes;
				vid_views = views;
				vid_dislikes = dislikes;
				vid_title = title;

				// The stream URL is built from the video id alone.
				String videoUrl = "http://www.ytapi.com/api/" + pid + "/direct/18/";

				refreshVideoData(videoUrl);

				draggableView.maximize();
				// Clearing the old related adapter empties relatedvideoData itself, so the new
				// RelatedVideos starts from an empty list instead of appending to the previous
				// video's rows.
				if (adapterRelated != null) {
					adapterRelated.clearData();
					adapterRelated.notifyDataSetChanged();
					relatedlist.setAdapter(null);

				}
				
				
				// An empty loadmoreCheck marks a fresh load: RelatedVideos takes these four values
				// for the header and also fetches the description.
				new RelatedVideos(related_from_, last_video, "",
						pid).execute(vid_title, vid_views,
						vid_likes, vid_dislikes);
				
				

				draggableView.setVisibility(View.VISIBLE);

			}
		});

		// Works like a search row click, except that the panel is not maximized again and the
		// related request starts before playback is refreshed.
		relatedlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				related_from_ = 1;
				String pid = ((TextView) view.findViewById(R.id.video_id))
						.getText().toString();
				String likes = ((TextView) view.findViewById(R.id.video_likes))
						.getText().toString();
				String dislikes = ((TextView) view
						.findViewById(R.id.video_dislikes)).getText()
						.toString();
				String title = ((TextView) view
						.findViewById(R.id.txt_video_title)).getText()
						.toString();
				String views = ((TextView) view.findViewById(R.id.txt_views))
						.getText().toString();

				vid_id = pid;
				vid_likes = likes;
				vid_views = views;
				vid_dislikes = dislikes;
				vid_title = title;

				String videoUrl = "http://www.ytapi.com/api/" + pid + "/direct/18/";

				if (adapterRelated != null) {
					adapterRelated.clearData();
					adapterRelated.notifyDataSetChanged();
					relatedlist.setAdapter(null);
				}
				
				
				new RelatedVideos(related_from_, last_video, "",
						pid).execute(vid_title, vid_views,
						vid_likes, vid_dislikes);
				
				refreshVideoData(videoUrl);
				
				
			}
		});

		((LoadMoreListView) list)
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					// Runs when the search list is scrolled to its end. It asks SearchVideos, in
					// load mode, for the page named by next_page_token, which skips the blocking
					// dialog.
					public void onLoadMore() {
						// Do the work to load more items at the end of list
						// here

						Log.d("from", String.valueOf(next_page_token));
						Log.d("to", String.valueOf(last_video));

						// The dialog is rebuilt on each call, so alert always refers to the newest
						// instance.
						if (!isNetworkAvailable()) {
							createNetErrorDialog();
							alert.show();
						} else {

							createNetErrorDialog();
							if (alert.isShowing()) {
								alert.dismiss();
							}

							new SearchVideos(next_page_token, last_video, "load", searchText)
									.execute();
						}

					}
				});

		((LoadMoreListView) relatedlist)
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					// Moves the start index one page forward before the request, e.g. from 1 to 9
					// with the page size of 8.
					public void onLoadMore() {
						// Do the work to load more items at the end of list
						// here

						related_from_ = related_from_ + 8;

						Log.d("related_from_", String.valueOf(related_from_));
						Log.d("to", String.valueOf(last_video));

						if (!isNetworkAvailable()) {
							createNetErrorDialog();
							alert.show();
						} else {

							createNetErrorDialog();
							if (alert.isShowing()) {
								alert.dismiss();
							}

							// Passes no execute arguments: in load mode RelatedVideos leaves the
							// header untouched and only appends rows.
							new RelatedVideos(related_from_, last_video, "load",
									vid_id).execute();
						}

					}
				});

		handleIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes getIntent return the new search from now on.
		setIntent(intent);
		// A new search replaces the results shown, from its first page.
		next_page_token = "";
		videoList = new ArrayList<HashMap<String, String>>();
		handleIntent(intent);
	}

	/**
	 * Only search intents start a query. Because loadmoreCheck is empty, the request shows the
	 * blocking dialog; the query becomes searchText through the SearchVideos constructor.
	 */
	@SuppressLint("NewApi")
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			getActionBar().setTitle(query);
			getActionBar().setHomeButtonEnabled(false);
			new SearchVideos(next_page_token, last_video, "", query)
					.execute();
		}
	}

	/**
	 * True only when an active network exists and reports itself connected; having no active
	 * network counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Builds the dialog without showing it; callers decide whether to show it. Settings opens the
	 * system settings and Exit finishes this activity, and the dialog cannot be cancelled, so one
	 * of the buttons must be pressed.
	 */
	protected void createNetErrorDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				SearchResultsActivity.this);
		builder.setMessage(
				"You need a network connection to use this application. Please turn"
						+ " on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect!").setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(Settings.ACTION_SETTINGS);
								startActivity(i);
							}
						})
				.setNegativeButton("Exit",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						finish();
					}
				});

		alert = builder.create();

	}

	/**
	 * Pins the orientation now in use so it cannot change while related videos load; RelatedVideos
	 * releases it with SCREEN_ORIENTATION_UNSPECIFIED. Any orientation other than portrait is
	 * pinned as landscape.
	 */
	private void lockScreenOrientation() {
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void onPause() {
		super.onPause();
		// Saves the position and suspends only when video is playing and nothing is saved yet, so
		// a second pause cannot overwrite the saved position.
		if (videoView != null && videoView.isPlaying() && !isVideoPaused) {
			videoCurrentPosition = videoView.getCurrentPosition();
			videoView.suspend();
			isVideoPaused = true;
		}
	}

	/**
	 * Resume Video Playback.
	 */
	@Override
	public void onResume() {
		if (videoView != null) {
			// Resumes first, then seeks back to the saved position, then clears the saved state,
			// so a later resume without a pause does nothing.
			if (isVideoPaused) {
				videoView.resume();
				videoView.seekTo(videoCurrentPosition);
				isVideoPaused = false;
				videoCurrentPosition = -1;
			}
		}
		super.onResume();
	}

	/**
	 * Update layout for device Configuration Change
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}

	/**
	 * Restarts playback with a new source: it stops and releases the current player, sets the new
	 * path, attaches a fresh controller that calls back into this activity, and starts. The
	 * buffering indicator stays visible until onPrepared hides it. An empty url changes nothing
	 * beyond the indicator and orientation listener set first.
	 */
	private void refreshVideoData(String url) {

		videoView.setMediaBufferingIndicator(progressBar);
		videoView.registerOrientationListener();

		if (url.length() > 0) {
			if (videoView != null) {
				videoView.stopPlayback();
				videoView.release(true);
				videoView.setBackgroundResource(R.drawable.viewer_background);
				videoView.setVideoPath(url);
				videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
				videoView.requestFocus();
				controller = new MediaController(getApplicationContext());
				controller.setMediaPlayer(this);
				videoView.setMediaController(controller);
				videoView.start();
				progressBar.setVisibility(View.VISIBLE);

				videoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(
									MediaPlayer mediaPlayer) {
								// Dismiss the progress bar when
								// play begins
								progressBar.setVisibility(View.INVISIBLE);
								// Start is requested again once the source is prepared, and the
								// placeholder background is cleared so the video surface shows
								// through.
								videoView.start();
								videoView.setBackgroundResource(0);

							}
						});

			}
		}

	}

	/**
	 * Updates the layout depending on the configuration and the state of
	 * the application.
	 */
	private void updateLayout() {
		// Portrait keeps the window and action bar normal and gives the top view a fixed height
		// from resources; landscape goes fullscreen, hides the action bar and gives the top view
		// the full display height and the fan art the full width.
		Log.d(TAG, "updateLayout");
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (controller != null) {
			controller.show();
		}

		switch (configuration.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);

			draggableView.setClickToMaximizeEnabled(true);
			getActionBar().show();
			draggableView.setTopViewHeight((int) getResources().getDimension(
					R.dimen.top_fragment_height));

			iv_fan_art.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;

			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);

			getActionBar().hide();

			// width
			DisplayMetrics metrics = draggableView.getResources()
					.getDisplayMetrics();
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;

			draggableView.setTopViewHeight(height);
			iv_fan_art.getLayoutParams().width = width;

			// In landscape, a minimized panel is maximized if video is playing and closed to the
			// right otherwise; a maximized or closed panel is left as it is.
			if (minStateCheck == "Minimized"
					&& videoView.isPlaying()) {
				draggableView.maximize();
			} else {
				if (minStateCheck == "Minimized"
						&& !videoView.isPlaying()) {
					draggableView.closeToRight();
				}
			}

			break;
		}

	}

	/**
	 * The MediaPlayerControl methods below delegate to videoView and return 0 or false when it is
	 * null, so the controller can call them at any time.
	 */
	@Override
	public void start() {
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	public long getDuration() {
		return (videoView != null) ? videoView.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return (videoView != null) ? videoView.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(long pos) {
		if (videoView != null) {
			videoView.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return (videoView != null) ? videoView.isPlaying() : false;
	}

	@Override
	public int getBufferPercentage() {

		return (videoView != null) ? videoView.getBufferPercentage() : 0;
	}

	/**
	 * Judges fullscreen from the display shape alone: a width not less than the height counts, so
	 * 1920x1080 returns true, 1080x1920 false and a square display true.
	 */
	@Override
	public boolean isFullScreen() {
		if (videoView != null) {
			int screenWidth, screenHeight;
			boolean isFullScreen = false;

			DisplayMetrics disp = getResources().getDisplayMetrics();
			screenWidth = disp.widthPixels;
			screenHeight = disp.heightPixels;

			if (screenWidth < screenHeight) {
				isFullScreen = false;

			} else {
				isFullScreen = true;

			}
			return isFullScreen;

		} else {
			return false;
		}

	}

	@Override
	public void toggleFullScreen() {

		if (videoView != null) {

			// Not fullscreen: the container fills its parent and the video is shown in landscape;
			// otherwise the container returns to the height from resources and the video to
			// portrait.
			if (!isFullScreen()) {

				// set height with LayoutParams
				videoContainerLinear.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

				// set video height with videoview display method
				videoView
						.setDisplayOrientation(VideoView.DisplayOrientation.LANDSCAPE);

			} else {
				videoContainerLinear.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.videoview_height);
				videoView
						.setDisplayOrientation(VideoView.DisplayOrientation.PORTRAIT);

			}
		}
	}

	/**
	 * Keeps minStateCheck in step with the draggable panel, since onBackPressed and updateLayout
	 * read it; closing the panel to either side stops playback and clears the state.
	 */
	private void hookListeners() {

		draggableView.setDraggableListener(new DraggableListener() {
			@Override
			public void onMaximized() {
				minStateCheck = "Maximized";

				videoView.isPlaying();

			}

			@Override
			public void onMinimized() {
				minStateCheck = "Minimized";

				videoView.isPlaying();
			}

			@Override
			public void onClosedToLeft() {
				minStateCheck = "";

				videoView.stopPlayback();
			}

			@Override
			public void onClosedToRight() {
				minStateCheck = "";

				videoView.stopPlayback();
			}
		});

	}

	/**
	 * Holds Maximized, Minimized or empty; empty means the panel is closed or was never opened.
	 */
	private String minStateCheck = "";

	/**
	 * Handles collapse of the view once the 'back' button is pressed.
	 */
	@Override
	public void onBackPressed() {
		// Back first minimizes a maximized panel, then closes a minimized one to the left, which
		// stops playback through the listener; only with no panel state does it leave the
		// activity.
		if (minStateCheck.equals("Maximized")) {
			draggableView.minimize();
		} else {
			if (minStateCheck.equals("Minimized")) {
				draggableView.closeToLeft();

			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Wraps the caller's list without copying it, so rows appended to that list show after
	 * notifyDataSetChanged, and clearData empties the caller's list too.
	 */
	public class CustomListViewAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		TextView video_date_published, video_owner, video_views;
		ImageView thumb_image;

		public CustomListViewAdapter(Activity a,
				ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the row map; click handlers read row data from the
			// row's views instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void clearData() {
			// clear the data
			data.clear();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused as they are; every field is set again below, so no value
			// from an earlier row stays visible.
			View vi = convertView;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_item_videos, null);
			}

			final TextView video_title = (TextView) vi.findViewById(R.id.txt_video_title);
			video_date_published = (TextView) vi.findViewById(R.id.txt_date);

			// Assign the Custom font to the TextView
			Typeface font = Typeface.createFromAsset(getAssets(),
					"PTC55F.ttf");
			// The font is loaded from assets on every getView call.
			video_title.setTypeface(font);

			video_owner = (TextView) vi.findViewById(R.id.txt_author);
			video_views = (TextView) vi.findViewById(R.id.txt_views);
			final TextView video_id = (TextView) vi.findViewById(R.id.video_id);
			final TextView video_likes = (TextView) vi
					.findViewById(R.id.video_likes);
			final TextView video_dislikes = (TextView) vi
					.findViewById(R.id.video_dislikes);

			thumb_image = (ImageView) vi.findViewById(R.id.video_image);

			final TextView video_duration = (TextView) vi
					.findViewById(R.id.video_duration);

			final ImageView more_options = (ImageView) vi
					.findViewById(R.id.more_options);

			
			// The row map's keys are the TAG_VIDEO constants written by SearchVideos and
			// RelatedVideos.
			HashMap<String, String> video = data.get(position);
			final String imgSrc = video.get(TAG_VIDEO_IMG);

			video_title.setText(video.get(TAG_VIDEO_TITLE));
			video_owner.setText(video.get(TAG_VIDEO_POSTBY));
			video_date_published.setText(video
					.get(TAG_VIDEO_DATE_PUBLISHED));
			video_views.setText(video.get(TAG_VIDEO_VIEWS));
			imageLoader.DisplayImage(video.get(TAG_VIDEO_IMG), thumb_image);
			video_duration.setText(video.get(TAG_VIDEO_DURATION));

			Log.i("imaggggggg", video.get(TAG_VIDEO_IMG));

			// Id, likes and dislikes go into row views so that the list click handlers can read
			// them back from the tapped row.
			video_id.setText(video.get(TAG_VIDEO_ID));

			video_likes.setText(video.get(TAG_VIDEO_LIKES));

			video_dislikes.setText(video.get(TAG_VIDEO_DISLIKES));

			// The listener captures this row's views, so a menu choice uses the values the row
			// shows at the moment of the click.
			more_options.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Creating the instance of PopupMenu
					PopupMenu popup = new PopupMenu(activity, more_options);
					// Inflating the Popup using xml file
					popup.getMenuInflater().inflate(R.menu.popup_menu,
							popup.getMenu());

					// force the popup to show item icons
					try {
						// Reflection on the popup's internal helper turns on menu icons; if the
						// field or method is absent, the exception is logged and the menu shows
						// without icons.
						Field fMenuHelper = PopupMenu.class
								.getDeclaredField("mPopup");
						fMenuHelper.setAccessible(true);
						Object menuHelper = fMenuHelper.get(popup);
						Class<?>[] argTypes = new Class<?>[] { boolean.class };
						menuHelper.getClass()
								.getDeclaredMethod("setForceShowIcon",
										argTypes)
								.invoke(menuHelper, true);
					} catch (Exception e) {
						Log.w("TEst",
								"error forcing menu icons to show", e);
					}

					// The cast keeps the low 32 bits of the current time; the value only needs to
					// differ between downloads started at different moments.
					final int notificationId = (int) System.currentTimeMillis();

					// registering popup with OnMenuItemClickListener
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
							case R.id.download:
								// A video download first fetches the available links; the format
								// menu appears once they arrive.
								new GetDownloadLinks(video_id.getText()
										.toString(), video_title.getText()
										.toString(), imgSrc, video_duration
										.getText().toString()).execute();
								break;
							case R.id.download_mp3:
								new DownloadMp3File(notificationId, video_title.getText()
										.toString()).execute(video_id.getText()
										.toString());
								break;
							default:
								break;
							}
							return true;
						}
					});

					popup.show();
				}
			});

			return vi;
		}

		/**
		 * Fetches the download links for one video, refills the activity's four parallel link
		 * lists, then shows a format menu anchored to btn_center; the chosen entry starts a
		 * DownloadVideoFile with that link.
		 */
		public class GetDownloadLinks extends AsyncTask<String, String, String> {
			private JSONObject allArrays;
			private ProgressDialog pDialog;
			String vid_id, vid_title, img_src, vid_duration;

			public GetDownloadLinks(String video_id, String video_title,
					String image_src, String duration) {
				vid_id = video_id;
				vid_title = video_title;
				img_src = image_src;
				vid_duration = duration;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(SearchResultsActivity.this);
				pDialog.setMessage("Getting download links. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {

				List<NameValuePair> linkParams = new ArrayList<NameValuePair>();
				linkParams.add(new BasicNameValuePair("vid_id", vid_id));
				linkParams.add(new BasicNameValuePair("what_to_do",
						"get_download_links"));

				// A GET request naming the video and the action; the response is an array with one
				// object per link.
				JSONArray json = jParser.makeHttpRequest(url_android_api,
						"GET", linkParams);

				// Check your log cat for JSON reponse
				Log.d("All videos: ", json.toString());

				try {
					// clear the lists to contain fresh download links
					video_url_arr.clear();
					video_type_arr.clear();
					video_quality_arr.clear();
					video_itag_arr.clear();

					// looping through all download links
					for (int i = 0; i < json.length(); i++) {
						allArrays = json.getJSONObject(i);

						// Each key is read before any add, so a missing key throws before this
						// element reaches the lists, keeping all four the same length; parsing
						// stops at that element and earlier links stay.
						allArrays.getString(TAG_VIDEO_ITAG);
						allArrays.getString(TAG_VIDEO_QUALITY);
						allArrays.getString(TAG_VIDEO_TYPE);
						allArrays.getString(TAG_VIDEO_DOWNLOAD_URL);

						video_type_arr.add(allArrays.getString(TAG_VIDEO_TYPE));
						video_url_arr.add(allArrays.getString(TAG_VIDEO_DOWNLOAD_URL));
						video_quality_arr.add(allArrays.getString(TAG_VIDEO_QUALITY));
						video_itag_arr.add(allArrays.getString(TAG_VIDEO_ITAG));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;
			}

			/**
			 * After completing background task
			 **/
			@Override
			protected void onPostExecute(String file_url) {
				PopupMenu popupDownload = new PopupMenu(activity, btn_center);
				// Inflating the Popup using xml file
				popupDownload.getMenuInflater().inflate(
						R.menu.popup_download_menu, popupDownload.getMenu());

				// force the popup to show item icons
				try {
					Field fMenuHelper = PopupMenu.class
							.getDeclaredField("mPopup");
					fMenuHelper.setAccessible(true);
					Object menuHelper = fMenuHelper.get(popupDownload);
					Class<?>[] argTypes = new Class<?>[] { boolean.class };
					menuHelper.getClass()
							.getDeclaredMethod("setForceShowIcon", argTypes)
							.invoke(menuHelper, true);
				} catch (Exception e) {
					Log.w("TEst", "error forcing menu icons to show", e);
				}

				// Items use the list index as their id, so item i maps to entry i of all four
				// lists; an itag with no label gets no item but keeps its index, e.g. links with
				// itags 22, 99 and 18 give items 0 and 2.
				for (int i = 0; i < video_url_arr.size(); i++) {

					if (video_itag_arr.get(i).equals("22")) {
						popupDownload.getMenu()
								.add(0, i, 0, "Mp4 HD Video")
								.setIcon(R.drawable.ic_download_mp4_hd);
					} else if (video_itag_arr.get(i).equals("43")) {
						popupDownload.getMenu()
								.add(0, i, 0, "Webm Video")
								.setIcon(R.drawable.ic_download_webm);
					} else if (video_itag_arr.get(i).equals("18")) {
						popupDownload.getMenu()
								.add(0, i, 0, "Mp4 Video")
								.setIcon(R.drawable.ic_download_mp4);
					} else if (video_itag_arr.get(i).equals("5")) {
						popupDownload
								.getMenu()
								.add(0, i, 0, "FLV Video")
								.setIcon(R.drawable.ic_download_flv);
					} else if (video_itag_arr.get(i).equals("36")) {
						popupDownload
								.getMenu()
								.add(0, i, 0, "3GP Video")
								.setIcon(R.drawable.ic_download_3gp);
					} else if (video_itag_arr.get(i).equals("17")) {
						popupDownload
								.getMenu()
								.add(0, i, 0, "3GPP Video")
								.setIcon(R.drawable.ic_download_3gpp);
					}

					// The listener is replaced on each pass, so the one from the last pass handles
					// clicks and carries that pass's notificationId.
					final int notificationId = (int) System.currentTimeMillis();

					// registering popup with OnMenuItemClickListener
					popupDownload
							.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									switch (item.getItemId()) {
									// Cases 0 to 5 differ only in the index used; a link at index
									// 6 or later has no case and starts nothing. On Honeycomb and
									// later the thread pool runs several downloads in parallel
									// instead of queuing them one after another.
									case 0:

										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(0),
																	video_type_arr
																			.get(0),
																	video_quality_arr
																			.get(0));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(0),
															video_type_arr
																	.get(0),
															video_quality_arr
																	.get(0));

										}

										break;
									case 1:
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(1),
																	video_type_arr
																			.get(1),
																	video_quality_arr
																			.get(1));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(1),
															video_type_arr
																	.get(1),
															video_quality_arr
																	.get(1));

										}

										break;
									case 2:
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(2),
																	video_type_arr
																			.get(2),
																	video_quality_arr
																			.get(2));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(2),
															video_type_arr
																	.get(2),
															video_quality_arr
																	.get(2));

										}

										break;
									case 3:
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(3),
																	video_type_arr
																			.get(3),
																	video_quality_arr
																			.get(3));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(3),
															video_type_arr
																	.get(3),
															video_quality_arr
																	.get(3));

										}

										break;
									case 4:
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(4),
																	video_type_arr
																			.get(4),
																	video_quality_arr
																			.get(4));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(4),
															video_type_arr
																	.get(4),
															video_quality_arr
																	.get(4));

										}

										break;
									case 5:
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
																	video_url_arr
																			.get(5),
																	video_type_arr
																			.get(5),
																	video_quality_arr
																			.get(5));

										} else {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.execute(
															video_url_arr
																	.get(5),
															video_type_arr
																	.get(5),
															video_quality_arr
																	.get(5));

										}

										break;

									default:
										break;
									}
									return true;
								}
							});

				}

				// The progress dialog closes only after the menu is shown; with no links, this
				// task adds no items to it.
				popupDownload.show();
				pDialog.dismiss();

			}

		}
	}

	// download single mp3 file

	class DownloadMp3File extends AsyncTask<String, Integer, String> {
		// Each download keeps its own failure and notification.
		private boolean error = false;
		private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext());
		float totalfilesizeKb;
		int lenghtOfFile;
		String filePathFull = "";
		String videoTitle, video_id;
		private int id;

		/**
		 * Downloads the audio of one video into the app's folder on external storage and reports
		 * progress in its own notification, whose id comes from the caller; unlike video
		 * downloads, the file is not recorded in the database.
		 */
		public DownloadMp3File(int notificationId, String vid_title) {
			this.id = notificationId;
			this.videoTitle = vid_title;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An ongoing notification with an indeterminate bar stays until the first progress
			// update; the id goes into ApplicationState.totalNoti so that exit can see a download
			// is running.
			mBuilder.setOngoing(true)
					.setContentTitle(videoTitle)
					.setContentText("Download in progress")
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setAutoCancel(false);
			// set progress bar
			mBuilder.setProgress(0, 0, true);
			// creates the actual notification
			mNotifyManager.notify(this.id, mBuilder.build());

			Toast.makeText(SearchResultsActivity.this,
					"Download Started...", Toast.LENGTH_SHORT).show();

			ApplicationState.totalNoti.add(String.valueOf(id));

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {

				// The source URL is built from the video id passed to execute.
				String downloadUrl = "http://youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v="
						+ aurl[0];
				URL url = new URL(downloadUrl);

				URLConnection conexion = url.openConnection();
				conexion.connect();
				Log.d("url2", url.toString());

				String fileExtenstion = MimeTypeMap
						.getFileExtensionFromUrl(downloadUrl);
				URLUtil.guessFileName(downloadUrl, null, fileExtenstion);

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				lenghtOfFile = conexion.getContentLength();

				// Integer division happens before the float store, e.g. 3,000,000 bytes gives 2929
				// KB, shown later as 2.86Mb.
				totalfilesizeKb = lenghtOfFile / 1024;

				Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

				File myDirectory = new File(
						Environment.getExternalStorageDirectory(), "UVideos");

				// The folder is created on first use; if it still does not exist, opening the
				// output file throws an IOException.
				if (!myDirectory.exists()) {
					myDirectory.mkdirs();
				}

				Log.d("myDirectory", myDirectory.toString());

				// downlod the file
				InputStream input = new BufferedInputStream(url.openStream());

				// Each character other than a letter, digit, underscore, hyphen or dot becomes a
				// space, e.g. the title Cat: Fun! becomes Cat  Fun .mp3; a file of the same name
				// is overwritten.
				filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
						" ") + ".mp3";

				// Output stream
				OutputStream output = new FileOutputStream(myDirectory + "/" + filePathFull);

				// Each read takes up to 1 MiB, and progress is checked once per read.
				byte data[] = new byte[1048576];

				long total = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					total += count;

					// Percent of the reported length read so far, e.g. 1,500,000 of 3,000,000
					// bytes gives 50; a reported length of 0 throws ArithmeticException, which the
					// last catch turns into a failed download.
					Integer download_progresss = (int) ((total * 100) / lenghtOfFile);

					float downloadedfilesizeKb = total / 1024;

					// update notification with download percentage

					float percnt;
					// The step between notification updates shrinks as the file grows: every 10
					// percent under 5000 KB, every 7 under 10000 KB, and every 5 above that.
					if (totalfilesizeKb < 5000) {
						percnt = 10;
					} else {
						if (totalfilesizeKb < 10000) {
							percnt = 7;
						} else {
							percnt = 5;
						}
					}

					// An update is posted only when a read ends exactly on a multiple of the step,
					// e.g. with step 10 the values 30 and 40 post but 33 does not, which limits
					// how often the notification is rebuilt.
					if ((download_progresss % percnt) == 0) {
						mBuilder.setContentTitle(videoTitle)
								.setOngoing(true)
								.setSmallIcon(
										android.R.drawable.stat_sys_download)
								.setProgress(100, download_progresss, false);
						// Above 1000 KB read, the count switches to megabytes with two decimals,
						// e.g. 1464 KB shows as 1.43Mb; below that it shows raw KB as a float such
						// as 500.0Kb.
						if (downloadedfilesizeKb > 1000) {
							mBuilder.setContentText("Download in progress ("
									+ String.format(
											"%.02f",
											downloadedfilesizeKb
													/ 1024)
									+ "Mb/"
									+ String.format(
											"%.02f",
											totalfilesizeKb / 1024)
									+ "Mb)");

						} else {
							mBuilder.setContentText("Download in progress ("
									+ downloadedfilesizeKb
									+ "Kb/"
									+ String.format(
											"%.02f",
											totalfilesizeKb / 1024)
									+ "Mb)");

						}

						Notification notification = mBuilder.build();
						mNotifyManager.notify(id, notification);

					}

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

				return filePathFull;

			} catch (ClientProtocolException e) {
				// ClientProtocolException must come before IOException, its superclass. Every
				// failure marks the task failed and cancels it, so AsyncTask calls onCancelled
				// instead of onPostExecute, and the id stays in ApplicationState.totalNoti.
				Log.w("HTTP2:", e);
				content = e.getMessage();
				error = true;
				cancel(true);
			} catch (IOException e) {
				Log.w("HTTP3:", e);
				error = true;
				cancel(true);
			} catch (Exception e) {
				Log.w("HTTP4:", e);
				error = true;
				cancel(true);
			}
			return null;

		}

		@Override
		protected void onCancelled() {
			// Turns the notification under the same id into a dismissible error and stops its
			// progress bar.
			createNotification("Error occured during video download");
			Toast.makeText(SearchResultsActivity.this,
					"Error occured during video download", Toast.LENGTH_SHORT)
					.show();

		}

		private void createNotification(String contentText) {
			// Reuses this task's builder, so the title set earlier stays on the error notice.
			mBuilder.setOngoing(false).setContentText(contentText)
					.setAutoCancel(true).setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(id, mBuilder.build());
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * After completing the download, posts the result notification.
		 * **/
		@Override
		protected void onPostExecute(String fileName) {
			super.onPostExecute(fileName);
			// Tapping the notification opens VideoViewBuffer with the saved file's path as its
			// data.
			File filepath = new File(Environment
					.getExternalStorageDirectory(), "UVideos/" + fileName);

			// open file
			Intent resultIntent = new Intent(SearchResultsActivity.this,
					VideoViewBuffer.class);
			resultIntent.setData(Uri.parse(filepath.toString()));
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			final PendingIntent resultPendingIntent = PendingIntent
					.getActivity(SearchResultsActivity.this, 0,
							resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// On success the id leaves ApplicationState.totalNoti, so exiting afterwards posts no
			// cancellation notice for this download.
			if (error) {
				createNotification("Video download ended abnormally!");

			} else {
				// Set the content intent to open when clicked
				mBuilder.setContentIntent(resultPendingIntent);

				mBuilder.setContentTitle(videoTitle)
						.setOngoing(false)
						.setLights(0x961F82, 3000, 1000)
						.setContentText("Download completed").setAutoCancel(true)
						.setProgress(0, 0, false)
						.setSmallIcon(android.R.drawable.stat_sys_download_done);
				Notification notification = mBuilder.build();
				// play default notification sound
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				mNotifyManager.notify(id, notification);

				ApplicationState.totalNoti.remove(String.valueOf(id));
				Log.d("NitttId", "" + id);
				Log.d("fileName", "" + fileName);

			}

		}
	}

	// download single video file

	class DownloadVideoFile extends AsyncTask<String, Integer, String> {
		// Each download keeps its own failure and notification.
		private boolean error = false;
		private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext());
		float totalfilesizeKb;
		int lenghtOfFile;
		String filePathFull = "";
		private int id;
		String videoTitle, imgSrc, video_duration;

		/**
		 * Downloads one video link into the app's folder, names the file by quality and type, and
		 * on success records it through DatabaseHandler with thumbnail, duration, size and date;
		 * jj is the notification id.
		 */
		public DownloadVideoFile(String vid_title, int jj, String img_src,
				String vid_duration) {
			videoTitle = vid_title;
			id = jj;
			imgSrc = img_src;
			video_duration = vid_duration;
			Log.d("NotID", "" + id);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBuilder.setOngoing(true)
					.setContentTitle(videoTitle)
					.setContentText("Download in progress")
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setAutoCancel(false);
			// set progress bar
			mBuilder.setProgress(0, 0, true);
			// creates the actual notification
			mNotifyManager.notify(id, mBuilder.build());

			Toast.makeText(SearchResultsActivity.this,
					"Download Started...", Toast.LENGTH_SHORT).show();

			ApplicationState.totalNoti.add(String.valueOf(id));

		}

		@Override
		protected String doInBackground(String... aurl) {
			try {

				// Arguments come in the order url, type, quality, which is how GetDownloadLinks
				// passes them.
				String downloadUrl = aurl[0];
				String videoType = aurl[1];
				String videoQuality = aurl[2];

				URL url = new URL(downloadUrl);

				URLConnection conexion = url.openConnection();
				conexion.connect();
				Log.d("url2", url.toString());

				// this will be useful to display download percentage
				// might be -1: server did not report the length

				lenghtOfFile = conexion.getContentLength();

				totalfilesizeKb = lenghtOfFile / 1024;

				Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

				File myDirectory = new File(
						Environment.getExternalStorageDirectory(), "UVideos");

				if (!myDirectory.exists()) {
					myDirectory.mkdirs();
				}

				Log.d("myDirectory", myDirectory.toString());

				// downlod the file
				InputStream input = new BufferedInputStream(url.openStream());

				OutputStream output = null;
				// The extension follows the quality and type pair; a pair not listed here leaves
				// output null, so the first write throws and the last catch marks the download
				// failed.
				if (videoQuality.equals("hd720")
						&& videoType.equals("video/mp4")) {

					filePathFull = videoTitle.replaceAll(
							"[^a-zA-Z0-9_\\-\\.]", " ") + ".mp4";

					// Output stream
					output = new FileOutputStream(myDirectory + "/" + filePathFull);
				} else if (videoQuality.equals("medium")
						&& videoType.equals("video/webm")) {
					filePathFull = videoTitle.replaceAll(
							"[^a-zA-Z0-9_\\-\\.]", " ") + ".webm";
					// Output stream
					output = new FileOutputStream(myDirectory + "/" + filePathFull);
				} else if (videoQuality.equals("medium")
						&& videoType.equals("video/mp4")) {
					filePathFull = videoTitle.replaceAll(
							"[^a-zA-Z0-9_\\-\\.]", " ") + ".mp4";
					// Output stream
					output = new FileOutputStream(myDirectory + "/" + filePathFull);
				} else if (videoQuality.equals("small")
						&& videoType.equals("video/x-flv")) {
					filePathFull = videoTitle.replaceAll(
							"[^a-zA-Z0-9_\\-\\.]", " ") + ".flv";
					// Output stream
					output = new FileOutputStream(myDirectory + "/" + filePathFull);
				} else if (videoQuality.equals("small")
						&& videoType.equals("video/3gpp")) {
					filePathFull = videoTitle.replaceAll(
							"[^a-zA-Z0-9_\\-\\.]", " ") + ".3gp";
					// Output stream
					output = new FileOutputStream(myDirectory + "/" + filePathFull);
				}

				byte data[] = new byte[1048576];

				long total = 0;

				int count;

				// The date that the download is listed with
				String date = new SimpleDateFormat("dd-MM-yyyy HH:mm aa",
						Locale.getDefault()).format(new Date());

				while ((count = input.read(data)) != -1) {
					total += count;

					// With the unknown length -1 this value is negative; the branch below then
					// shows an indeterminate bar and does not use it.
					Integer download_progresss = (int) ((total * 100) / lenghtOfFile);

					float downloadedfilesizeKb = total / 1024;

					// update notification with download percentage

					float percnt;
					if (totalfilesizeKb < 5000) {
						percnt = 10;
					} else {
						if (totalfilesizeKb < 10000) {
							percnt = 7;
						} else {
							percnt = 5;
						}
					}

					if ((download_progresss % percnt) == 0) {

						String iffKnown;
						// With the length unknown, the bar is indeterminate and the text ends in
						// unknown); otherwise the bar shows the percent and the text ends with the
						// total in megabytes.
						if (lenghtOfFile == -1) {
							// file length is unknown: show indeterminate progress
							mBuilder.setContentTitle(videoTitle)
									.setOngoing(true)
									.setSmallIcon(
											android.R.drawable.stat_sys_download)
									.setProgress(0, 0, true);
							iffKnown = "unknown)";

						} else {
							mBuilder.setContentTitle(videoTitle)
									.setOngoing(true)
									.setSmallIcon(
											android.R.drawable.stat_sys_download)
									.setProgress(100, download_progresss, false);
							iffKnown = String.format("%.02f",
									totalfilesizeKb / 1024) + "Mb)";

						}
						if (downloadedfilesizeKb > 1000) {
							mBuilder.setContentText("Download in progress ("
									+ String.format(
											"%.02f",
											downloadedfilesizeKb
													/ 1024) + "Mb/" + iffKnown);

						} else {
							mBuilder.setContentText("Download in progress ("
									+ downloadedfilesizeKb + "Kb/" + iffKnown);

						}

						Notification notification = mBuilder.build();
						mNotifyManager.notify(id, notification);

					}
					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				// The size recorded below is the float KB total with Kb appended, e.g. 2929.0Kb,
				// and the date is day-month-year with 24-hour time and an AM/PM marker.
				input.close();
				// The file is listed once all of it is written.
				db.addImageLinks(new DownloadedFiles(filePathFull, imgSrc,
						video_duration, totalfilesizeKb + "Kb", date));

				return filePathFull;

			} catch (ClientProtocolException e) {
				// This catch must come before the IOException catch; as in the audio task, each
				// failure cancels the task, so onCancelled posts the error.
				Log.w("HTTP2:", e);
				content = e.getMessage();
				error = true;
				cancel(true);
			} catch (IOException e) {
				Log.w("HTTP3:", e);
				error = true;
				cancel(true);
			} catch (Exception e) {
				Log.w("HTTP4:", e);
				error = true;
				cancel(true);
			}
			return null;

		}

		@Override
		protected void onCancelled() {
			createNotification("Error occured during video download");
			Toast.makeText(getApplicationContext(),
					"Error occured during video download", Toast.LENGTH_SHORT)
					.show();

		}

		private void createNotification(String contentText) {
			mBuilder.setOngoing(false).setContentText(contentText)
					.setAutoCancel(true).setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(id, mBuilder.build());
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * After completing the download, posts the result notification.
		 * **/
		@Override
		protected void onPostExecute(String fileName) {
			super.onPostExecute(fileName);
			// Tapping the notification opens VideoViewBuffer on the saved file; the id leaves
			// ApplicationState.totalNoti only on this success path.
			File filepath = new File(Environment
					.getExternalStorageDirectory(), "UVideos/" + fileName);

			// open file
			Intent resultIntent = new Intent(getApplicationContext(),
					VideoViewBuffer.class);
			resultIntent.setData(Uri.parse(filepath.toString()));
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			final PendingIntent resultPendingIntent = PendingIntent
					.getActivity(SearchResultsActivity.this, 0,
							resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			if (error) {
				createNotification("Video download ended abnormally!");

			} else {
				// Set the content intent to open when clicked
				mBuilder.setContentIntent(resultPendingIntent);

				mBuilder.setContentTitle(videoTitle)
						.setOngoing(false)
						.setLights(0x961F82, 3000, 1000)
						.setContentText("Download completed").setAutoCancel(true)
						.setProgress(0, 0, false)
						.setSmallIcon(android.R.drawable.stat_sys_download_done);
				Notification notification = mBuilder.build();
				// play default notification sound
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				mNotifyManager.notify(id, notification);
				ApplicationState.totalNoti.remove(String.valueOf(id));
				Log.d("NitttId", "" + id);
				Log.d("fileName", "" + fileName);

			}

		}
	}

	/**
	 * Background Async Task to load search results by making HTTP Request
	 * */
	class SearchVideos extends AsyncTask<String, String, String> {
		// Rows are read off the main thread and reach the adapter's list in onPostExecute.
		ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
		int to_video_int;
		String next_page, loadmoreCheck;

		private JSONObject allArrays;

		/**
		 * Stores the query into the activity's searchText so load-more requests reuse the latest
		 * query; loadd is empty for a fresh search and load for a further page.
		 */
		public SearchVideos(String nextpage, int to_video, String loadd, String searchh) {
			to_video_int = to_video;
			next_page = nextpage;
			loadmoreCheck = loadd;
			searchText = searchh;
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog appears only for a fresh search; load-more relies on the list's
			// own loading footer.
			if (loadmoreCheck.equals("")) {

				pDialog = new ProgressDialog(SearchResultsActivity.this);
				pDialog.setMessage("Loading Videos. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();

			}

		}

		/**
		 * getting the search results from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Asks for results ordered by relevance, at most to_video_int of them, starting at the
			// page named by next_page.
			params.add(new BasicNameValuePair("what_to_do", "search_videos"));
			params.add(new BasicNameValuePair("search", searchText));
			params.add(new BasicNameValuePair("download_check", "false"));
			params.add(new BasicNameValuePair("orderby", "relevance"));
			params.add(new BasicNameValuePair("nextPageToken", next_page));
			params.add(new BasicNameValuePair("max_result", String
					.valueOf(to_video_int)));

			// getting JSON string from URL
			JSONArray json = jParser
					.makeHttpRequest(url_android_api, "GET", params);

			// Check your log cat for JSON reponse
			Log.d("All videos: ", json.toString());

			try {

				// The paging token comes from the first element, and that element is still parsed
				// as a video in the loop below; this write happens on the background thread.
				JSONObject npt = json.getJSONObject(0);
				next_page_token = npt.getString(TAG_VIDEO_NEXTPAGE);

				// looping through all videos
				for (int i = 0; i < json.length(); i++) {

					// Storing each json item in variable
					allArrays = json.getJSONObject(i);

					String video_id = allArrays.getString(TAG_VIDEO_ID);
					// Upper-cases the first character and lower-cases the rest, e.g. hELLO World
					// becomes Hello world; a title needs at least one character for substring(0,
					// 1).
					String video_title = allArrays.getString(TAG_VIDEO_TITLE)
							.substring(0, 1).toUpperCase()
							+ allArrays.getString(TAG_VIDEO_TITLE).substring(1)
									.toLowerCase();
					String video_postby = allArrays.getString(TAG_VIDEO_POSTBY);
					String video_views = allArrays.getString(TAG_VIDEO_VIEWS);
					String video_date_published = allArrays
							.getString(TAG_VIDEO_DATE_PUBLISHED);
					String video_img = allArrays.getString(TAG_VIDEO_IMG);

					String video_duration = allArrays
							.getString(TAG_VIDEO_DURATION);

					Log.d("title: ", video_title);
					Log.d("vdeo id: ", video_id);

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_VIDEO_TITLE, video_title);
					map.put(TAG_VIDEO_POSTBY, video_postby);
					map.put(TAG_VIDEO_DATE_PUBLISHED, video_date_published);
					map.put(TAG_VIDEO_VIEWS, video_views);
					map.put(TAG_VIDEO_IMG, video_img);
					map.put(TAG_VIDEO_DURATION, video_duration);
					map.put(TAG_VIDEO_ID, video_id);
					// The row's likes and dislikes fill the player's header when it is tapped.
					map.put(TAG_VIDEO_LIKES, allArrays.getString(TAG_VIDEO_LIKES));
					map.put(TAG_VIDEO_DISLIKES, allArrays.getString(TAG_VIDEO_DISLIKES));

					// adding HashList to ArrayList
					loaded.add(map);

					Log.d("vhevkkkkkkkk", allArrays.toString());

				}

			} catch (JSONException e) {
				// A JSON error stops parsing at that element; rows already built stay in loaded
				// and still reach the list.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		protected void onPostExecute(String file_url) {
			// Runs on the main thread, so the shared list changes only here. The adapter is
			// rebuilt for each page, and saving then restoring the list state keeps the scroll
			// position across setAdapter.
			videoList.addAll(loaded);
			// dismiss the dialog after getting all videos
			pDialog.dismiss();
			// updating UI from Background Thread
			adapter = new CustomListViewAdapter(SearchResultsActivity.this, videoList);
			Parcelable state = list.onSaveInstanceState();
			list.setAdapter(adapter);
			list.onRestoreInstanceState(state);
			adapter.notifyDataSetChanged();

			loadmoreCheck.equals("load");

			((LoadMoreListView) list).onLoadMoreComplete();
		}
	}

	class RelatedVideos extends AsyncTask<String, String, String> {
		// Rows are read off the main thread and reach the adapter's list in onPostExecute.
		ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
		String vid_likes = "", vid_dislikes = "", vid_title = "", vid_desc = "",
				video_type;
		int to_video_int, from_video_int;
		String loadmoreCheck, vid_id;

		private JSONObject allArrays;

		/**
		 * Loads details and related rows for video pid: from_video is the 1-based start index,
		 * to_video the page size, and loadd is empty for a new video or load for another page.
		 */
		public RelatedVideos(int from_video, int to_video, String loadd,
				String pid) {
			to_video_int = to_video;
			from_video_int = from_video;
			loadmoreCheck = loadd;
			vid_id = pid;
		}

		/**
		 * Before starting background thread Show Progress Bar
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Orientation is pinned for the whole request and released at the end of
			// onPostExecute.
			lockScreenOrientation();

			if (loadmoreCheck.equals("")) {

				// A fresh load detaches the header so stale details are hidden while loading;
				// onPostExecute attaches it again with the new values.
				relatedlist.removeHeaderView(header);
				progressBar1.setIndeterminate(false);
				progressBar1.setVisibility(View.VISIBLE);

			}

		}

		/**
		 * getting the video details and related videos from url
		 * */
		protected String doInBackground(String... args) {

			// Header values come from execute arguments only on a fresh load; vid_views here is
			// the activity's field, while the other three belong to this task.
			if (loadmoreCheck.equals("")) {

				vid_title = args[0];
				vid_views = args[1];
				vid_likes = args[2];
				vid_dislikes = args[3];

			}

			JSONParser detailParser = new JSONParser();

			// Building Parameters
			List<NameValuePair> relatedParams = new ArrayList<NameValuePair>();

			List<NameValuePair> detailParams = new ArrayList<NameValuePair>();
			detailParams.add(new BasicNameValuePair("what_to_do", "single_video"));
			detailParams.add(new BasicNameValuePair("download_check", "false"));
			detailParams.add(new BasicNameValuePair("vid_id", vid_id));

			// Two requests run in turn on this thread: first the single-video details for the
			// description, then the page of related videos.
			JSONObject detail = detailParser.makeHttpRequestJobject(url_android_api,
					"GET", detailParams);

			relatedParams.add(new BasicNameValuePair("what_to_do", "related_videos"));
			relatedParams.add(new BasicNameValuePair("download_check", "false"));
			relatedParams.add(new BasicNameValuePair("vid_id", vid_id));
			relatedParams.add(new BasicNameValuePair("start_index", String
					.valueOf(from_video_int)));
			relatedParams.add(new BasicNameValuePair("max_result", String
					.valueOf(to_video_int)));

			// getting JSON array string from URL
			JSONArray json = jParser.makeHttpRequest(url_android_api, "GET",
					relatedParams);

			// Check your log cat for JSON reponse
			Log.d("All videos: ", detail.toString());

			try {

				// A missing description throws before any related row is parsed, so the list gets
				// no rows for this page.
				vid_desc = detail.getString(TAG_VIDEO_DESC);

				// looping through all related videos
				for (int i = 0; i < json.length(); i++) {

					// Storing each json item in variable
					allArrays = json.getJSONObject(i);

					String video_id = allArrays.getString(TAG_VIDEO_ID);
					String video_title = allArrays.getString(TAG_VIDEO_TITLE)
							.substring(0, 1).toUpperCase()
							+ allArrays.getString(TAG_VIDEO_TITLE).substring(1)
									.toLowerCase();
					String video_postby = allArrays.getString(TAG_VIDEO_POSTBY);
					String video_views = allArrays.getString(TAG_VIDEO_VIEWS);
					String video_date_published = allArrays
							.getString(TAG_VIDEO_DATE_PUBLISHED);
					String video_img = allArrays.getString(TAG_VIDEO_IMG);

					String video_duration = allArrays
							.getString(TAG_VIDEO_DURATION);

					String video_likes = allArrays.getString(TAG_VIDEO_LIKES);
					String video_dislikes = allArrays
							.getString(TAG_VIDEO_DISLIKES);

					Log.d("title: ", video_title);
					Log.d("vdeo id: ", video_id);

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_VIDEO_TITLE, video_title);
					map.put(TAG_VIDEO_POSTBY, video_postby);
					map.put(TAG_VIDEO_DATE_PUBLISHED, video_date_published);
					map.put(TAG_VIDEO_VIEWS, video_views);
					map.put(TAG_VIDEO_IMG, video_img);
					map.put(TAG_VIDEO_DURATION, video_duration);
					map.put(TAG_VIDEO_ID, video_id);
					map.put(TAG_VIDEO_LIKES, video_likes);
					map.put(TAG_VIDEO_DISLIKES, video_dislikes);

					loaded.add(map);

					Log.d("vhevkkkkkkkk", allArrays.toString());

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task hide the progress bar and fill the
		 * related videos list
		 * */
		protected void onPostExecute(String file_url) {
			// Appends to relatedvideoData, which the preceding click emptied through the old
			// adapter; load-more pages add to the same list.
			relatedvideoData.addAll(loaded);

			if (loadmoreCheck.equals("")) {

				header_vid_title.setText(vid_title);
				header_txt_views.setText(vid_views + " views");
				header_txt_likes.setText(vid_likes);
				header_txt_dislikes.setText(vid_dislikes);
				header_txt_desc.setText(vid_desc);

				header_vid_info.setVisibility(View.VISIBLE);
				related_label.setVisibility(View.VISIBLE);

				// The header is added as not selectable and takes position 0, which is why the
				// click handlers read row views instead of indexing data by position.
				relatedlist.addHeaderView(header, null, false);
			}

			progressBar1.setVisibility(View.GONE);

			// updating UI from Background Thread

			adapterRelated = new CustomListViewAdapter(SearchResultsActivity.this, relatedvideoData);
			// Saving and restoring the state keeps the scroll position across setAdapter.
			Parcelable state = relatedlist.onSaveInstanceState();
			relatedlist.setAdapter(adapterRelated);
			relatedlist.onRestoreInstanceState(state);
			adapterRelated.notifyDataSetChanged();

			((LoadMoreListView) relatedlist).onLoadMoreComplete();
			// Releases the orientation pinned in onPreExecute.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		}
	}

}
