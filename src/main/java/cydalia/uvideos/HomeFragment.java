/*
 * A list fragment that loads a fixed playlist from the app's API a page at a time into the shared
 * ApplicationState.videoData list, plays a tapped entry in a draggable video panel, and fills that
 * panel's header and related-videos list through a second task. onCreate starts the first page
 * load, or reuses the shared list after recreation. onCreateView looks up most views in the host
 * activity, and onActivityCreated then wires the click and load-more listeners. A tap stores the
 * vid_* fields, restarts playback through refreshVideoData and runs RelatedVideos. Each row's menu
 * can fetch the available formats into four parallel lists and start a video download, or start an
 * audio download, each tracked by its own notification. The fragment also serves as the media
 * controller's player, passing each call on to the VideoView.
 */
package cydalia.uvideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.costum.android.widget.LoadMoreListView;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.project.listview.ImageLoader;

import cydalia.uvideos.db.DatabaseHandler;
import cydalia.uvideos.db.DownloadedFiles;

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

@SuppressWarnings("deprecation")
public class HomeFragment extends ListFragment implements MediaController.MediaPlayerControl {

	/**
	 * The log tag is MainActivity's simple name, so updateLayout's log lines appear under that
	 * activity's tag.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Set to the exception message when a download task catches a ClientProtocolException.
	 */
	public String content = null;
	/**
	 * Captured once in onCreateView from the resources; updateLayout switches on its orientation.
	 */
	private Configuration configuration;
	private RelativeLayout iv_fan_art, video_info_layout;
	private ProgressBar progressBar, progressBar1, googleProgressBar;
	private VideoView videoView;
	private LinearLayout videoContainerLinear;
	private MediaController controller;
	private PagerSlidingTabStrip tabs;
	/**
	 * Main-list and related-list adapters; the load tasks build a fresh one in each onPostExecute,
	 * wrapping the same backing list.
	 */
	private CustomListViewAdapter adapter, adapterRelated;
	/**
	 * Base API endpoint read from a string resource; every request sends a what_to_do parameter
	 * naming the operation.
	 */
	private String url_android_api;
	/**
	 * Paging token for the playlist, written from the first JSON element of each page by
	 * LoadAllvideos and copied into ApplicationState just before the next page is requested.
	 */
	String next_page_token = "";
	/**
	 * 1-based start index for related videos. A new video resets it to 1 and each load-more adds
	 * 8, the same as last_video, so pages start at 1, 9, 17 and so on.
	 */
	Integer related_from_ = 1;
	private NotificationManager mNotifyManager;
	String searchString, categoryString;
	AlertDialog alert;
	/**
	 * Shared by the playlist, related and download-link requests; RelatedVideos makes a separate
	 * parser for its detail request.
	 */
	JSONParser jParser = new JSONParser();
	/**
	 * Four parallel lists filled by GetDownloadLinks: index i in each describes the same format,
	 * and that index is also the item id in the format popup.
	 */
	ArrayList<String> video_type_arr = new ArrayList<String>();
	ArrayList<String> video_url_arr = new ArrayList<String>();
	ArrayList<String> video_quality_arr = new ArrayList<String>();
	ArrayList<String> video_itag_arr = new ArrayList<String>();
	DatabaseHandler db;
	/**
	 * Backs adapterRelated; since the adapter wraps this list without copying it, clearData on
	 * that adapter empties this list.
	 */
	public ArrayList<HashMap<String, String>> relatedvideoData = new ArrayList<HashMap<String, String>>();

	// JSON Node names
	public static final String TAG_VIDEO_ITAG = "itag";
	public static final String TAG_VIDEO_QUALITY = "quality";
	public static final String TAG_VIDEO_TYPE = "type";
	public static final String TAG_VIDEO_DOWNLOAD_URL = "download_url";
	public static final String TAG_VIDEO_TITLE = "title";
	public static final String TAG_VIDEO_IMG = "img_default";
	public static final String TAG_VIDEO_DATE_PUBLISHED = "published";
	public static final String TAG_VIDEO_VIEWS = "views";
	public static final String TAG_VIDEO_NEXTPAGE = "nextPageToken";
	public static final String TAG_VIDEO_DESC = "detail_desc";
	public static final String TAG_VIDEO_LIKES = "num_likes";
	public static final String TAG_VIDEO_DISLIKES = "num_dislikes";
	public static final String TAG_VIDEO_ID = "videoid";
	public static final String TAG_VIDEO_POSTBY = "author_name";
	public static final String TAG_VIDEO_DURATION = "duration";
	public ProgressDialog pDialog;
	/**
	 * The video now playing, copied from the tapped row's text views; related load-more requests
	 * reuse vid_id.
	 */
	String vid_id = "", vid_views = "", vid_likes = "", vid_dislikes = "",
			vid_title = "";
	/**
	 * onPause sets these when it suspends playback, and onResume uses them to resume at the same
	 * position; -1 means no position is stored.
	 */
	private boolean isVideoPaused = false;
	private long videoCurrentPosition = -1;
	/**
	 * Filled by findViewById in onCreateView, which looks the view up in the activity layout.
	 */
	@InjectView(R.id.draggable_view)
	DraggableView draggableView;
	private ListView relatedlist;
	/**
	 * Kept in fields so that a tap in the main list can attach these same listeners to the shared
	 * related list again.
	 */
	private OnItemClickListener relatedClick;
	private LoadMoreListView.OnLoadMoreListener relatedLoadMore;
	/**
	 * Anchor for the download-format popup built by GetDownloadLinks.
	 */
	public Button btn_center;
	public TextView header_vid_title;
	public TextView header_txt_views;
	public TextView related_label;
	public TextView header_txt_likes;
	public TextView header_txt_dislikes;
	public TextView header_txt_desc;
	/**
	 * Video-info layout that becomes the related list's non-selectable header once related data
	 * arrives; it is also stored as that list's tag.
	 */
	ViewGroup header;
	ListView list;
	TaskStackBuilder stackBuilder;
	/**
	 * Page size sent as max_result for both playlist and related requests.
	 */
	int last_video = 8;
	private RelativeLayout header_vid_info;
/**
 * Set to true the first time the fragment becomes visible to the user; no code here sets it back
 * to false.
 */
private boolean isViewShown;

	/**
	 * Puts a fixed entry so the Bundle passed back on recreation is non-null; onCreate relies on
	 * that to reuse the shared list instead of clearing it and loading again.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("key", "kEY");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isViewShown = true;
		} 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DatabaseHandler(getActivity());
		setHasOptionsMenu(true);
		url_android_api = getActivity()
				.getString(R.string.android_api_link);

		mNotifyManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// First creation: empty the shared list and token, then request the first page with an
		// empty token and an empty load flag, which makes the task show its blocking progress
		// dialog.
		if (savedInstanceState == null) {
			ApplicationState.videoData.clear();
			ApplicationState.next_page_token = "";
			next_page_token = ApplicationState.next_page_token;
			ApplicationState.stackBuilder = stackBuilder;
				new LoadAllvideos(ApplicationState.next_page_token, last_video, "")
				.execute();	
			
		} else {
			// Recreation: keep paging from the stored token and rebuild the adapter around the
			// list already held in ApplicationState, without a network call.
			next_page_token = ApplicationState.next_page_token;
			adapter = new CustomListViewAdapter(getActivity(),
					ApplicationState.videoData);
			setListAdapter(adapter);
		}

	}

	@Override
	public void onResume() {
		// Runs only when onPause suspended a playing video; the video is resumed, sought back to
		// the saved position, and both markers are cleared.
		if (videoView != null && isVideoPaused) {
			videoView.resume();
			videoView.seekTo(videoCurrentPosition);
			isVideoPaused = false;
			videoCurrentPosition = -1;
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the main list and btn_center come from this layout. The related list, panel,
		// progress bars, video view and tabs are looked up in the activity, so its layout must
		// already be set before this runs.
		View rootView = inflater.inflate(R.layout.fragment_videos, null, false);
		list = (ListView) rootView.findViewById(android.R.id.list);
		relatedlist = (ListView) getActivity()
				.findViewById(R.id.related_videos);
		LayoutInflater inflater1 = getActivity().getLayoutInflater();
		// Inflated against the related list so it gets that list's layout params, but not
		// attached; RelatedVideos adds it as a header later.
		header = (ViewGroup) inflater1.inflate(R.layout.video_info,
				relatedlist, false);
		video_info_layout = (RelativeLayout) header
				.findViewById(R.id.video_info_layout);
		header_vid_title = (TextView) header.findViewById(R.id.header_vid_title);
		header_txt_views = (TextView) header
				.findViewById(R.id.header_txt_views);
		header_txt_likes = (TextView) header.findViewById(R.id.txt_fbLike);
		header_txt_dislikes = (TextView) header
				.findViewById(R.id.txt_fb_dislike);
		header_txt_desc = (TextView) header.findViewById(R.id.header_txt_desc);
		related_label = (TextView) header.findViewById(R.id.related_label);
		header_vid_info = (RelativeLayout) header
				.findViewById(R.id.header_vid_info);
		btn_center = (Button) rootView.findViewById(R.id.btn_center);

		draggableView = (DraggableView) getActivity().findViewById(
				R.id.draggable_view);
		iv_fan_art = (RelativeLayout) getActivity().findViewById(
				R.id.iv_fan_art);
		configuration = getResources().getConfiguration();
		progressBar = (ProgressBar) getActivity()
				.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar1 = (ProgressBar) getActivity().findViewById(
				R.id.progressBar1);
		googleProgressBar = (ProgressBar) getActivity().findViewById(R.id.google_progress);
		videoView = (VideoView) getActivity().findViewById(R.id.videoView);
		// Placeholder background shown until a stream is prepared, when refreshVideoData clears
		// it.
		videoView.setBackgroundResource(R.drawable.ic_main_icon3);
		videoContainerLinear = (LinearLayout) getActivity().findViewById(
				R.id.videoContainerLinear);
		tabs = (PagerSlidingTabStrip) getActivity()
				.findViewById(R.id.tabs);

		// Both calls need draggableView and iv_fan_art, which are found above; the listeners are
		// hooked first so panel state is tracked from the start.
		hookListeners();
		updateLayout();
	
		super.onCreateView(inflater, container, savedInstanceState);
		
		return rootView;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both tabs share the related list: the tab that plays takes its listeners,
				// and the header of the tab that played before leaves it.
				relatedlist.removeHeaderView((View) relatedlist.getTag());
				relatedlist.setTag(header);
				relatedlist.setOnItemClickListener(relatedClick);
				((LoadMoreListView) relatedlist).setOnLoadMoreListener(relatedLoadMore);
				related_from_ = 1;
				// The row's data is read back from the text views that getView filled, including
				// hidden ones such as id, likes and dislikes, not from the adapter's map.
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

				// The stream URL is formed by placing the id in a fixed endpoint path.
				String videoUrl = "http://www.ytapi.com/api/" + vid_id + "/direct/18/";
				refreshVideoData(videoUrl);
				draggableView.maximize();
				// adapterRelated stays null until the first related load. After that, the old rows
				// and header are removed and the adapter detached, so the previous video's list
				// does not show while the new one loads.
				if (adapterRelated != null) {
					relatedlist.removeHeaderView(header);
					adapterRelated.clearData();
					adapterRelated.notifyDataSetChanged();
					relatedlist.setAdapter(null);
				}
				// With an empty load flag, RelatedVideos reads these four values as args[0] to
				// args[3] and shows them in the header.
				new RelatedVideos(related_from_, last_video, "", vid_id)
						.execute(vid_title, vid_views, vid_likes,
								vid_dislikes);
				draggableView.setVisibility(View.VISIBLE);

			}
		});
		// Same as a main-list tap, except the listeners are already in place. adapterRelated is
		// non-null here because related rows exist only after a related load has set it.
		relatedlist.setOnItemClickListener(relatedClick = new OnItemClickListener() {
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

				String videoUrl = "http://www.ytapi.com/api/" + vid_id + "/direct/18/";

				relatedlist.removeHeaderView(header);
				adapterRelated.clearData();
				adapterRelated.notifyDataSetChanged();
				relatedlist.setAdapter(null);
				new RelatedVideos(related_from_, last_video, "", vid_id)
						.execute(vid_title, vid_views, vid_likes,
								vid_dislikes);
				refreshVideoData(videoUrl);
			}
		});
		((LoadMoreListView) getListView())
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// The token is published to ApplicationState so that a recreated fragment
						// keeps paging from the same place.
						ApplicationState.next_page_token = next_page_token;
						Log.d("from", String.valueOf(next_page_token));
						Log.d("to", String.valueOf(last_video));
						if (!isNetworkAvailable()) {
							createNetErrorDialog();
							alert.show();
						} else {
							// The dialog is rebuilt in both branches so that alert is non-null
							// before isShowing is called; the "load" flag skips the blocking
							// progress dialog.
							createNetErrorDialog();
							if (alert.isShowing())
								alert.dismiss();
							new LoadAllvideos(ApplicationState.next_page_token,
									last_video, "load").execute();
						}
					}
				});

		((LoadMoreListView) relatedlist)
				.setOnLoadMoreListener(relatedLoadMore = new LoadMoreListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// The step of 8 matches the last_video page size. From a start of 1, two
						// load-mores request from 9 and then from 17.
						related_from_ += 8;
						Log.d("related_from_",
								String.valueOf(related_from_));
						Log.d("to", String.valueOf(last_video));
						if (!isNetworkAvailable()) {
							createNetErrorDialog();
							alert.show();
						} else {
							createNetErrorDialog();
							if (alert.isShowing())
								alert.dismiss();
							// execute() gets no arguments here; the "load" flag makes
							// doInBackground skip reading them, and the header is left as it is.
							new RelatedVideos(related_from_, last_video, "load",
									vid_id).execute();
						}
					}
				});
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Builds but does not show the dialog; callers show it. It cannot be cancelled, so the user
	 * must pick Settings, which opens the system settings, or Exit, which finishes the activity.
	 */
	protected void createNetErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage(
				"You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
				.setTitle("Unable to connect!")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(Settings.ACTION_SETTINGS);
								startActivity(i);
							}
						})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
		alert = builder.create();
	}

	@SuppressLint("InlinedApi")
	private void lockScreenOrientation() {
		// Pins the current orientation as the requested one; any orientation other than portrait
		// is pinned as landscape. RelatedVideos calls this before loading and sets UNSPECIFIED
		// again when it finishes.
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The position is saved only while playing and only when no earlier position is stored, so
		// a second pause does not overwrite it.
		if (videoView != null && videoView.isPlaying() && !isVideoPaused) {
			videoCurrentPosition = videoView.getCurrentPosition();
			videoView.suspend();
			isVideoPaused = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reruns the fullscreen, action-bar and panel-size logic for the new configuration.
		updateLayout();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@SuppressWarnings("deprecation")
	private void refreshVideoData(final String videoUrl) {

		// The buffering indicator and orientation listener are set on every call, even when the
		// URL is empty.
		videoView.setMediaBufferingIndicator(progressBar);
		videoView.registerOrientationListener();

		if (videoUrl.length() > 0 && videoView != null) {
			// The previous stream is stopped and released before the new path is set, so only one
			// stream plays.
			videoView.stopPlayback();
			videoView.release(true);
			videoView
					.setBackgroundResource(R.drawable.viewer_background);
			videoView.setVideoPath(videoUrl);
			videoView.setVideoQuality(16);
			videoView.requestFocus();
			// A new controller is created for each video and bound to this fragment, whose
			// MediaPlayerControl methods pass through to videoView.
			controller = new MediaController(getActivity());
			controller.setMediaPlayer(this);
			videoView.setMediaController(controller);
			progressBar.setVisibility(View.VISIBLE);

			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							progressBar.setVisibility(View.INVISIBLE);

							videoView.start();
							videoView
									.setBackgroundResource(0);
						}
					});
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// At the end the video rewinds to 0 and pauses, so it stays at its
							// start instead of closing.
							videoView.seekTo(0);
							videoView.pause();
						}
					});
		}
	}

	private void updateLayout() {
		Log.d(TAG, "updateLayout");

		WindowManager.LayoutParams attrs = getActivity().getWindow()
				.getAttributes();

		if (controller != null) {
			// The playback controls are shown again after a layout change, if a video has been
			// loaded.
			controller.show();
		}

		switch (configuration.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// Landscape: full-screen window with the action bar hidden, and the panel's top view
			// sized to the whole display height. A minimized panel is maximized if it is still
			// playing, or closed to the right if not.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attrs);

			getActivity().getActionBar().hide();
			DisplayMetrics metrics = draggableView.getResources()
					.getDisplayMetrics();
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			draggableView.setTopViewHeight(height);
			iv_fan_art.getLayoutParams().width = width;
			
			if(ApplicationState.minStateCheck == "Minimized" && videoView.isPlaying()  ){
				draggableView.maximize();
			}
			else if(ApplicationState.minStateCheck == "Minimized" && !videoView.isPlaying()){
				draggableView.closeToRight();
			}

			break;

		case Configuration.ORIENTATION_PORTRAIT:
			// Portrait: the full-screen flag is cleared, the action bar is shown again, and the
			// top view goes back to its fixed dimension height.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(attrs);
			draggableView.setClickToMaximizeEnabled(true);
			getActivity().getActionBar().show();
			draggableView.setTopViewHeight((int) getResources().getDimension(
					R.dimen.top_fragment_height));
			iv_fan_art.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
			break;
		}
	}
	


	/**
	 * These MediaPlayerControl methods pass each call to videoView, returning 0 or false when
	 * there is no view.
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
		return videoView != null ? videoView.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return videoView != null ? videoView.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(long pos) {
		if (videoView != null) {
			videoView.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	@Override
	public int getBufferPercentage() {
		return videoView != null ? videoView.getBufferPercentage() : 0;
	}

	@Override
	public boolean isFullScreen() {

		// Full screen is decided only from the display's shape: 1920x1080 gives true and 1080x1920
		// gives false. The result is also false when there is no video view.
		boolean result = false;

		if (videoView != null) {
			DisplayMetrics disp = getResources().getDisplayMetrics();
			int windowWidth = disp.widthPixels;
			int windowHeight = disp.heightPixels;

			if (windowWidth >= windowHeight) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void toggleFullScreen() {
		// Switches on isFullScreen: when not full screen, the container fills its parent with a
		// landscape display; otherwise it goes back to the fixed videoview_height with a portrait
		// display.
		if (videoView != null) {
			if (!isFullScreen()) {
				videoContainerLinear.getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;
				videoView.setDisplayOrientation(VideoView.DisplayOrientation.LANDSCAPE);
			} else {
				videoContainerLinear.getLayoutParams().height = (int) getResources()
						.getDimension(R.dimen.videoview_height);
				videoView.setDisplayOrientation(VideoView.DisplayOrientation.PORTRAIT);
			}
		}
	}

	private void hookListeners() {
		// Records the panel state in ApplicationState.minStateCheck, which updateLayout reads on
		// rotation; closing the panel to either side clears the state and stops playback.
		draggableView.setDraggableListener(new DraggableListener() {
			@Override
			public void onMaximized() {
				ApplicationState.minStateCheck = "Maximized";
				videoView.isPlaying();
			}

			@Override
			public void onMinimized() {
				ApplicationState.minStateCheck = "Minimized";
				videoView.isPlaying();
			}

			@Override
			public void onClosedToLeft() {
				ApplicationState.minStateCheck = "";
				videoView.stopPlayback();
			}

			@Override
			public void onClosedToRight() {
				ApplicationState.minStateCheck = "";
				videoView.stopPlayback();
			}
		});
	}

	/**
	 * Row adapter for both lists. It keeps the list it is given, so rows appended to that list
	 * show after notifyDataSetChanged, and getItem returns only the position, not the row's map.
	 */
	public class CustomListViewAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<HashMap<String, String>> data;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		TextView video_owner;
		TextView video_views;
		TextView video_date_published;
		ImageView thumb_image;

		// initializing the required data
		public CustomListViewAdapter(Activity a,
				ArrayList<HashMap<String, String>> d) {
			activity = a;
			data = d;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The image loader is built on the application context, not the activity.
			imageLoader = new ImageLoader(activity.getApplicationContext());
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void clearData() {
			data.clear();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			// A recycled row is reused; a new one is inflated only when none is passed in.
			if (convertView == null)
				vi = inflater.inflate(R.layout.list_item_videos, null);

			// text views from xml
			video_date_published = (TextView) vi
					.findViewById(R.id.txt_date);

			final TextView video_title = (TextView) vi
					.findViewById(R.id.txt_video_title);
			// The title font is loaded from assets on every getView call.
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
					"PTC55F.ttf");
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

			// Setting all values in listview
			HashMap<String, String> video = data.get(position);

			// thumbnail link passed on to the download task
			final String imgSrc = video.get(TAG_VIDEO_IMG);

			video_title.setText(video.get(TAG_VIDEO_TITLE));
			video_owner.setText(video.get(TAG_VIDEO_POSTBY));
			video_date_published.setText(video.get(TAG_VIDEO_DATE_PUBLISHED));
			video_views.setText(video.get(TAG_VIDEO_VIEWS));
			imageLoader.DisplayImage(video.get(TAG_VIDEO_IMG), thumb_image);
			video_duration.setText(video.get(TAG_VIDEO_DURATION));
			Log.i("imaggggggg", video.get(TAG_VIDEO_IMG));
			// These hidden fields are what the list click handlers read back to start playback.
			video_id.setText(video.get(TAG_VIDEO_ID));
			video_likes.setText(video.get(TAG_VIDEO_LIKES));
			video_dislikes.setText(video.get(TAG_VIDEO_DISLIKES));

			// more options menu
			more_options.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					PopupMenu popup = new PopupMenu(activity, more_options);
					popup.getMenuInflater().inflate(R.menu.popup_menu,
							popup.getMenu());

					// Reflection reaches PopupMenu's private mPopup field and calls its
					// setForceShowIcon(true) so menu icons appear; any failure is only logged and
					// the menu still shows without icons.
					try {
						Field fMenuHelper = PopupMenu.class
								.getDeclaredField("mPopup");
						fMenuHelper.setAccessible(true);
						Object menuHelper = fMenuHelper.get(popup);
						@SuppressWarnings("rawtypes")
						Class[] argTypes = new Class[] { boolean.class };
						menuHelper.getClass()
								.getDeclaredMethod("setForceShowIcon", argTypes)
								.invoke(menuHelper, true);
					} catch (Exception e) {
						Log.w("TEst", "error forcing menu icons to show", e);
					}
					// Each tap gets an id from the clock's milliseconds cast to int, so audio
					// downloads started by separate taps use separate notifications.
					final int notificationId = (int) System.currentTimeMillis();

					popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
							// A video download first fetches the format list; the format picked
							// from the next popup starts DownloadVideoFile.
							case R.id.download:
								new GetDownloadLinks(video_id.getText()
										.toString(), video_title.getText()
										.toString(), imgSrc, video_duration
										.getText().toString())
										.execute();

								break;

							case R.id.download_mp3:
								// An audio download starts at once, with the row's video id as its
								// only argument.
								new DownloadMp3File(notificationId, video_title.getText()
										.toString()).execute(video_id.getText()
										.toString());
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
		 * Shows a blocking dialog, fetches the formats for one video into the four parallel lists,
		 * then builds a second popup with one item per known format.
		 */
		public class GetDownloadLinks extends
				AsyncTask<String, String, String> {

			private ProgressDialog pDialog;

			private JSONObject allArrays;
			String vid_id, vid_title, img_src, vid_duration;

			public GetDownloadLinks(String video_id, String video_title,
					String image_src, String duration) {
				this.vid_id = video_id;
				this.vid_title = video_title;
				this.img_src = image_src;
				this.vid_duration = duration;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(getActivity());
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

				// Each element of the returned array is expected to hold itag, quality, type and
				// download_url.
				JSONArray json = jParser.makeHttpRequest(url_android_api, "GET",
						linkParams);
				Log.d("All videos: ", json.toString());

				try {
					// The lists are cleared first so index 0 is the first format of this video.
					video_url_arr.clear();
					video_type_arr.clear();
					video_quality_arr.clear();
					video_itag_arr.clear();
					for (int i = 0; i < json.length(); i++) {

						// All four keys are read into locals before anything is added, so a
						// missing key throws before that row is added and the four lists stay the
						// same length.
						allArrays = json.getJSONObject(i);
						String video_itag_str = allArrays
								.getString(TAG_VIDEO_ITAG);
						String video_quality_str = allArrays
								.getString(TAG_VIDEO_QUALITY);
						String video_type_str = allArrays
								.getString(TAG_VIDEO_TYPE);
						String video_download_url_str = allArrays
								.getString(TAG_VIDEO_DOWNLOAD_URL);

						video_type_arr.add(allArrays.getString(TAG_VIDEO_TYPE));
						video_url_arr.add(allArrays
								.getString(TAG_VIDEO_DOWNLOAD_URL));
						video_quality_arr.add(allArrays
								.getString(TAG_VIDEO_QUALITY));
						video_itag_arr
								.add(allArrays.getString(TAG_VIDEO_ITAG));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return null;

			}

			protected void onPostExecute(String file_url) {
				PopupMenu popupDownload = new PopupMenu(activity, btn_center);

				popupDownload.getMenuInflater().inflate(
						R.menu.popup_download_menu, popupDownload.getMenu());

				try {
					Field fMenuHelper = PopupMenu.class
							.getDeclaredField("mPopup");
					fMenuHelper.setAccessible(true);

					Object menuHelper;
					@SuppressWarnings("rawtypes")
					Class[] argTypes;
					menuHelper = fMenuHelper.get(popupDownload);
					argTypes = new Class[] { boolean.class };
					menuHelper.getClass()
							.getDeclaredMethod("setForceShowIcon", argTypes)
							.invoke(menuHelper, true);
				} catch (Exception e) {
					Log.w("TEst", "error forcing menu icons to show", e);

				}

				// Item ids are list indexes, labelled by itag: 22 is Mp4 HD, 43 Webm, 18 Mp4, 5
				// FLV, 36 3GP and 17 3GPP. Any other itag gets no item, so itags [22, 99, 18] show
				// ids 0 and 2.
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
						popupDownload.getMenu().add(0, i, 0, "Mp4 Video")
								.setIcon(R.drawable.ic_download_mp4);
					} else if (video_itag_arr.get(i).equals("5")) {
						popupDownload.getMenu()
								.add(0, i, 0, "FLV Video")
								.setIcon(R.drawable.ic_download_flv);
					} else if (video_itag_arr.get(i).equals("36")) {
						popupDownload.getMenu()
								.add(0, i, 0, "3GP Video")
								.setIcon(R.drawable.ic_download_3gp);
					} else if (video_itag_arr.get(i).equals("17")) {
						popupDownload.getMenu().add(0, i, 0, "3GPP Video")
								.setIcon(R.drawable.ic_download_3gpp);
					}

					// The listener is set again on every pass, so the one set on the final pass,
					// with that pass's notificationId, is the one in effect.
					final int notificationId = (int) System.currentTimeMillis();
					popupDownload
							.setOnMenuItemClickListener(new OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									// The item id indexes the parallel lists, and cases 0 to 5
									// each pass that entry's url, type and quality. From Honeycomb
									// on, plain execute() runs tasks one after another, so the
									// thread pool is used to let a download run alongside other
									// tasks.
									switch (item.getItemId()) {
									case 0:
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(0),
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
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(1),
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
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(2),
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
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(3),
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
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(4),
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
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

											new DownloadVideoFile(vid_title,
													notificationId, img_src, vid_duration)
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															video_url_arr.get(5),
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

									}
									return true;

								}

							});

				}
				// The progress dialog is dismissed only after the format popup has been shown.
				popupDownload.show();
				pDialog.dismiss();
			}

		}

	}

	/**
	 * Audio download. onPreExecute posts an ongoing indeterminate notification and records its id.
	 * doInBackground streams the converted file to UVideos on external storage while updating that
	 * notification. Any exception sets error and cancels, which leads to onCancelled's error
	 * notification; a normal finish reaches onPostExecute.
	 */
	class DownloadMp3File extends AsyncTask<String, Integer, String> {
		// Each download keeps its own failure and notification.
		private boolean error = false;
		private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getActivity());
		String filePathFull = "";
		String videoTitle, video_id;
		private int id;

		int lenghtOfFile;
		float totalfilesizeKb;

		public DownloadMp3File(int notificationId, String vid_title) {
			this.id = notificationId;
			this.videoTitle = vid_title;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mBuilder.setOngoing(true)
					.setContentTitle(videoTitle)
					.setContentText("Download in progress")
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setAutoCancel(false);
			mBuilder.setProgress(0, 0, true);
			mNotifyManager.notify(id, mBuilder.build());
			Toast.makeText(getActivity(), "Download Started...",
					Toast.LENGTH_SHORT).show();
			// The id stays listed in ApplicationState.totalNoti until a successful download
			// removes it.
			ApplicationState.totalNoti.add(String.valueOf(id));
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				// The request URL is a fixed conversion endpoint with the bare video id appended,
				// so urls[0] must be only the id.
				String downloadUrl = "http://youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v="
						+ urls[0];
				URL url = new URL(downloadUrl);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				Log.d("url2", url.toString());
				String fileExtenstion = MimeTypeMap
						.getFileExtensionFromUrl(downloadUrl);
				URLUtil.guessFileName(downloadUrl, null, fileExtenstion);
				lenghtOfFile = conexion.getContentLength();
				// The division is on ints before widening to float, so 1,500,000 bytes gives
				// 1464.0 Kb.
				totalfilesizeKb = (lenghtOfFile) / 1024;
				Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);
				File myDirectory = new File(
						Environment.getExternalStorageDirectory(), "UVideos");
				/*
				 * create the download directory if it doesn't exist yet
				 */
				if (!myDirectory.exists())
					myDirectory.mkdirs();

				Log.d("myDirectory", myDirectory.toString());

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());

				/**
				 * Characters other than letters, digits, '_', '-' and '.' are
				 * replaced with a space in the file name.
				 **/
				filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ")
						+ ".mp3";
				OutputStream output = new FileOutputStream(myDirectory + "/"
						+ filePathFull);

				// Each read fills up to 1 MB of this buffer before the bytes are written out.
				byte data[] = new byte[1024 * 1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {

					total += count;
					// Uses the long total so the product cannot overflow: 3,000,000 of 12,000,000
					// bytes gives 25.
					Integer download_progresss = (int) (total * 100 / lenghtOfFile);
					float downloadedfilesizeKb = (total / 1024);

					// The notification step depends on the file size: under 5000 Kb it is every
					// 10%, under 10000 Kb every 7%, and otherwise every 5%. Several reads can
					// share one percentage, so a multiple may post more than once.
					float percnt = 10;
					if (totalfilesizeKb < 5000) {
						percnt = 10;
					} else if (totalfilesizeKb < 10000) {
						percnt = 7;
					} else {
						percnt = 5;
					}
					if (download_progresss % percnt == 0) {
						mBuilder.setContentTitle(videoTitle)
								.setOngoing(true)
								.setSmallIcon(android.R.drawable.stat_sys_download)
								.setProgress(100, download_progresss, false);

						// Above 1000 Kb the downloaded amount is shown in Mb with two decimals
						// (2048 Kb shows 2.00Mb); otherwise the raw Kb float is shown.
						if (downloadedfilesizeKb > 1000) {
							mBuilder.setContentText("Download in progress ("
									+ String.format("%.02f",
											(downloadedfilesizeKb / 1024)) + "Mb/"
									+ String.format("%.02f",
											(totalfilesizeKb / 1024)) + "Mb)");
						} else {
							mBuilder.setContentText("Download in progress ("
									+ downloadedfilesizeKb + "Kb/"
									+ String.format("%.02f",
											(totalfilesizeKb / 1024)) + "Mb)");
						}

						Notification notification = mBuilder.build();

						mNotifyManager.notify(id, notification);
					}
					output.write(data, 0, count);
				}
				output.flush();

				// closing streams
				output.close();
				input.close();
				return filePathFull;

			} catch (ClientProtocolException e) {
				// Every failure path sets error and calls cancel(true), so AsyncTask runs
				// onCancelled instead of onPostExecute.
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
			// The same builder is reused, so the error replaces the progress notification under
			// the same id and title.
			createNotification("Error occured during video download");
			Toast.makeText(getActivity(),
					"Error occured during video download", Toast.LENGTH_SHORT)
					.show();
		}

		private void createNotification(String contentText) {
			// Turns the ongoing notification into a dismissible one with an error icon and no
			// progress bar.
			mBuilder.setOngoing(false)
					.setContentText(contentText)
					.setAutoCancel(true)
					.setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(id, mBuilder.build());
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String fileName) {
			super.onPostExecute(fileName);

			File filepath = new File(
					Environment.getExternalStorageDirectory(), "UVideos/"
							+ fileName);
			// Tapping the finished notification opens VideoViewBuffer with the saved file's path
			// as its data.
			Intent resultIntent = new Intent(getActivity(),
					VideoViewBuffer.class);
			resultIntent.setData(Uri.parse(filepath.toString()));
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					getActivity(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			if (error) {
				// Video Download Un-successful
				createNotification("Video download ended abnormally!");

			} else {
				mBuilder.setContentIntent(resultPendingIntent);
				// When the loop is finished, updates the notification

				mBuilder.setContentTitle(videoTitle)
						.setOngoing(false)
						.setLights(0x961F82, 3000, 1000)
						.setContentText("Download completed")
						.setAutoCancel(true).setProgress(0, 0, false)
						.setSmallIcon(android.R.drawable.stat_sys_download_done);

				Notification notification = mBuilder.build();
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				mNotifyManager.notify(id, notification);

				// Only the success path removes the id from the pending notification list.
				ApplicationState.totalNoti.remove(String.valueOf(id));
				Log.d("NitttId", "" + id);
				Log.d("fileName", "" + fileName);
			}
		}
	}

	/**
	 * Video download, with the same notification flow as the audio task. It takes url, type and
	 * quality as arguments, picks the file extension from type and quality, and records the
	 * finished file in the database.
	 */
	class DownloadVideoFile extends AsyncTask<String, Integer, String> {
		// Each download keeps its own failure and notification.
		private boolean error = false;
		private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getActivity());

		String filePathFull = "";
		String videoTitle, imgSrc, video_duration;
		private int id;

		int lenghtOfFile;
		float totalfilesizeKb;

		public DownloadVideoFile(String vid_title, int notificationId,
				String img_src, String vid_duration) {
			this.videoTitle = vid_title;
			this.id = notificationId;
			this.imgSrc = img_src;
			this.video_duration = vid_duration;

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
			mBuilder.setProgress(0, 0, true);
			mNotifyManager.notify(id, mBuilder.build());
			Toast.makeText(getActivity(), "Download Started...",
					Toast.LENGTH_SHORT).show();
			ApplicationState.totalNoti.add(String.valueOf(id));
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				String downloadUrl = urls[0];
				String videoType = urls[1];
				String videoQuality = urls[2];

				URL url = new URL(downloadUrl);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				Log.d("url2", url.toString());
				lenghtOfFile = conexion.getContentLength();
				totalfilesizeKb = (lenghtOfFile) / 1024;
				Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);
				File myDirectory = new File(
						Environment.getExternalStorageDirectory(), "UVideos");
				/*
				 * create the download directory if it doesn't exist yet
				 */
				if (!myDirectory.exists())
					myDirectory.mkdirs();

				Log.d("myDirectory", myDirectory.toString());
				// download the file
				InputStream input = new BufferedInputStream(url.openStream());

				OutputStream output = null;

				/**
				 * Characters other than letters, digits, '_', '-' and '.' are
				 * replaced with a space in the file name.
				 **/
				if (videoQuality.equals("hd720")
						&& videoType.equals("video/mp4")) {
					filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
							" ") + ".mp4";
					output = new FileOutputStream(myDirectory + "/"
							+ filePathFull);
				} else if (videoQuality.equals("medium")
						&& videoType.equals("video/webm")) {
					filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
							" ") + ".webm";
					output = new FileOutputStream(myDirectory + "/"
							+ filePathFull);
				} else if (videoQuality.equals("medium")
						&& videoType.equals("video/mp4")) {
					filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
							" ") + ".mp4";
					output = new FileOutputStream(myDirectory + "/"
							+ filePathFull);
				} else if (videoQuality.equals("small")
						&& videoType.equals("video/x-flv")) {
					filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
							" ") + ".flv";
					output = new FileOutputStream(myDirectory + "/"
							+ filePathFull);
				} else if (videoQuality.equals("small")
						&& videoType.equals("video/3gpp")) {
					filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]",
							" ") + ".3gp";
					output = new FileOutputStream(myDirectory + "/"
							+ filePathFull);
				}

				byte data[] = new byte[1024 * 1024];
				long total = 0;
				int count;
				// The date, formatted as day-month-year, hour:minute and an AM/PM marker, is taken
				// before the transfer starts and stored with the file.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"dd-MM-yyyy HH:mm aa", Locale.getDefault());

				String date = sdf.format(new Date());

				while ((count = input.read(data)) != -1) {

					total += count;
					Integer download_progresss = (int) (total * 100 / lenghtOfFile);
					float downloadedfilesizeKb = (total / 1024);

					float percnt = 10;
					if (totalfilesizeKb < 5000) {
						percnt = 10;
					} else if (totalfilesizeKb < 10000) {
						percnt = 7;
					} else {
						percnt = 5;
					}
					if (download_progresss % percnt == 0) {
						String totalMb;

						// A content length of -1 means the server gave no size, so the bar is
						// shown as indeterminate and the total reads "unknown".
						if (lenghtOfFile == -1) {
							totalMb = "unknown)";

							mBuilder.setContentTitle(videoTitle)
									.setOngoing(true)
									.setSmallIcon(
											android.R.drawable.stat_sys_download)
									.setProgress(0, 0, true);
						} else {
							totalMb = String
									.format("%.02f", (totalfilesizeKb / 1024))
									+ "Mb)";
							mBuilder.setContentTitle(videoTitle)
									.setOngoing(true)
									.setSmallIcon(
											android.R.drawable.stat_sys_download)
									.setProgress(100, download_progresss, false);
						}

						if (downloadedfilesizeKb > 1000) {

							mBuilder.setContentText("Download in progress ("
									+ String.format("%.02f",
											(downloadedfilesizeKb / 1024))
									+ "Mb/" + totalMb);
						} else {
							mBuilder.setContentText("Download in progress ("
									+ downloadedfilesizeKb + "Kb/" + totalMb);
						}

						Notification notification = mBuilder.build();

						mNotifyManager.notify(id, notification);
					}
					output.write(data, 0, count);
				}
				output.flush();

				// closing streams
				output.close();
				// After the streams close, the database row below stores the size as
				// totalfilesizeKb followed by Kb, so 1,500,000 bytes is stored as 1464.0Kb.
				input.close();
				// The file is listed once all of it is written.
				db.addImageLinks(new DownloadedFiles(filePathFull, imgSrc,
						video_duration, totalfilesizeKb + "Kb", date));
				return filePathFull;

			} catch (ClientProtocolException e) {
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
			Toast.makeText(getActivity(),
					"Error occured during video download", Toast.LENGTH_SHORT)
					.show();
		}

		private void createNotification(String contentText) {
			mBuilder.setOngoing(false)
					.setContentText(contentText)
					.setAutoCancel(true)
					.setProgress(0, 0, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);
			mNotifyManager.notify(id, mBuilder.build());
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}

		@Override
		protected void onPostExecute(String fileName) {
			super.onPostExecute(fileName);

			File filepath = new File(
					Environment.getExternalStorageDirectory(), "UVideos/"
							+ fileName);
			Intent resultIntent = new Intent(getActivity(),
					VideoViewBuffer.class);
			resultIntent.setData(Uri.parse(filepath.toString()));
			resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					getActivity(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			if (error) {
				// Video Download Un-successful
				createNotification("Video download ended abnormally!");

			} else {
				mBuilder.setContentIntent(resultPendingIntent);
				// When the loop is finished, updates the notification

				mBuilder.setContentTitle(videoTitle)
						.setOngoing(false)
						.setLights(0x961F82, 3000, 1000)
						.setContentText("Download completed")
						.setAutoCancel(true).setProgress(0, 0, false)
						.setSmallIcon(android.R.drawable.stat_sys_download_done);

				Notification notification = mBuilder.build();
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
	 * Loads one playlist page. An empty load flag means a first load, with a blocking dialog and
	 * the tabs revealed afterwards; "load" means a quiet load-more.
	 */
	class LoadAllvideos extends AsyncTask<String, String, String> {
		// Rows are read off the main thread and reach the adapter's list in onPostExecute.
		ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();

		private JSONObject allArrays;
		String video_type;
		int to_video_int;
		String nextpagetoken;
		String loadmoreCheck;

		public LoadAllvideos(String next_page_token, int to_video,
				String loadCheck) {
			this.to_video_int = to_video;
			this.nextpagetoken = next_page_token;
			this.loadmoreCheck = loadCheck;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadmoreCheck.equals("")) {
				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Loading Videos. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

		}

		@Override
		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("what_to_do", "playlist_videos"));
			params.add(new BasicNameValuePair("download_check", "false"));
			params.add(new BasicNameValuePair("list_id",
					"PLE08EC4AC5D220D43"));
			// An empty token requests the first page; later calls pass the token saved from the
			// previous page.
			params.add(new BasicNameValuePair("nextPageToken", nextpagetoken));
			params.add(new BasicNameValuePair("max_result", String
					.valueOf(to_video_int)));

			JSONArray json = jParser.makeHttpRequest(url_android_api, "GET",
					params);
			Log.d("All videos: ", json.toString());

			try {
				// Element 0 also carries the next page token; if it is missing, the JSONException
				// skips the whole page and no rows are added.
				JSONObject npt = json.getJSONObject(0);
				next_page_token = npt.getString(TAG_VIDEO_NEXTPAGE);
				for (int i = 0; i < json.length(); i++) {

					allArrays = json.getJSONObject(i);

					String id = allArrays.getString(TAG_VIDEO_ID);
					// Titles are normalized to sentence case: "hello WORLD" becomes "Hello world".
					String video_title_str = allArrays.getString(TAG_VIDEO_TITLE)
							.substring(0, 1).toUpperCase()
							+ allArrays.getString(TAG_VIDEO_TITLE).substring(1)
									.toLowerCase();
					String video_postby_str = allArrays
							.getString(TAG_VIDEO_POSTBY);
					String video_views_str = allArrays.getString(TAG_VIDEO_VIEWS);
					String date_published_str = allArrays
							.getString(TAG_VIDEO_DATE_PUBLISHED);
					String video_img_str = allArrays.getString(TAG_VIDEO_IMG);
					String video_duration = allArrays.getString(TAG_VIDEO_DURATION);
					String video_likes = allArrays.getString(TAG_VIDEO_LIKES);
					String video_dislikes = allArrays.getString(TAG_VIDEO_DISLIKES);

					Log.d("title: ", video_title_str);
					Log.d("vdeo id: ", id);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_VIDEO_TITLE, video_title_str);
					map.put(TAG_VIDEO_POSTBY, video_postby_str);
					map.put(TAG_VIDEO_DATE_PUBLISHED, date_published_str);
					map.put(TAG_VIDEO_VIEWS, video_views_str);
					map.put(TAG_VIDEO_IMG, video_img_str);
					map.put(TAG_VIDEO_DURATION, video_duration);
					map.put(TAG_VIDEO_ID, id);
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

		protected void onPostExecute(String file_url) {
			// New rows are appended to the shared list. The list state is saved before and
			// restored after the new adapter is set, so the scroll position survives, and
			// onLoadMoreComplete resets the load-more footer.
			ApplicationState.videoData.addAll(loaded);
			if (loadmoreCheck.equals("")) {
				pDialog.dismiss();
				tabs.setVisibility(View.VISIBLE);
			}

			adapter = new CustomListViewAdapter(getActivity(),
					ApplicationState.videoData);
			Parcelable state = list.onSaveInstanceState();
			list.setAdapter(adapter);
			list.onRestoreInstanceState(state);
			adapter.notifyDataSetChanged();
			((LoadMoreListView) list).onLoadMoreComplete();
		}
	}

	/**
	 * Makes two requests per run: a single_video detail request for the description, and a
	 * related_videos page starting at from_video_int. The header is filled only on the first page,
	 * shown by an empty load flag.
	 */
	class RelatedVideos extends AsyncTask<String, String, String> {
		// Rows are read off the main thread and reach the adapter's list in onPostExecute.
		ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();

		private JSONObject allArrays;
		String video_type;
		/**
		 * These fields hide the fragment's fields of the same names; vid_views is not declared
		 * here, so the task writes the fragment's field.
		 */
		String vid_likes = "", vid_dislikes = "", vid_title = "",
				vid_desc = "";
		int to_video_int;
		int from_video_int;
		String loadmoreCheck;
		String vid_id;

		public RelatedVideos(int from_video, int to_video, String loadCheck,
				String pid) {
			this.to_video_int = to_video;
			this.from_video_int = from_video;
			this.loadmoreCheck = loadCheck;
			this.vid_id = pid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Orientation stays pinned until onPostExecute sets it back to UNSPECIFIED.
			lockScreenOrientation();
			// On the first page the old header is removed and the info layout hidden while a
			// spinner shows.
			if (loadmoreCheck.equals("")) {
				relatedlist.removeHeaderView(header);
				video_info_layout.setVisibility(View.GONE);
				progressBar1.setIndeterminate(false);
				progressBar1.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected String doInBackground(String... args) {
			// Only the first-page call passes arguments; load-more calls execute() with none.
			if (loadmoreCheck.equals("")) {
				vid_title = args[0];
				vid_views = args[1];
				vid_likes = args[2];
				vid_dislikes = args[3];
			}

			JSONParser detailParser = new JSONParser();
			JSONObject detail;
			List<NameValuePair> relatedParams = new ArrayList<NameValuePair>();

			List<NameValuePair> detailParams = new ArrayList<NameValuePair>();

			detailParams.add(new BasicNameValuePair("what_to_do", "single_video"));
			detailParams.add(new BasicNameValuePair("download_check", "false"));
			detailParams.add(new BasicNameValuePair("vid_id", vid_id));
			detail = detailParser.makeHttpRequestJobject(url_android_api, "GET",
					detailParams);

			relatedParams.add(new BasicNameValuePair("what_to_do", "related_videos"));
			relatedParams.add(new BasicNameValuePair("download_check", "false"));
			relatedParams.add(new BasicNameValuePair("vid_id", vid_id));
			relatedParams.add(new BasicNameValuePair("start_index", String
					.valueOf(from_video_int)));
			relatedParams.add(new BasicNameValuePair("max_result", String
					.valueOf(to_video_int)));

			JSONArray json = jParser.makeHttpRequest(url_android_api, "GET",
					relatedParams);
			Log.d("All videos: ", detail.toString());

			try {
				// The description is read before the rows, so if detail_desc is missing no related
				// rows are parsed for this page.
				vid_desc = detail.getString(TAG_VIDEO_DESC);

				for (int i = 0; i < json.length(); i++) {

					allArrays = json.getJSONObject(i);

					String id = allArrays.getString(TAG_VIDEO_ID);
					String video_title_str = allArrays.getString(TAG_VIDEO_TITLE)
							.substring(0, 1).toUpperCase()
							+ allArrays.getString(TAG_VIDEO_TITLE).substring(1)
									.toLowerCase();
					String video_postby_str = allArrays
							.getString(TAG_VIDEO_POSTBY);
					String video_views_str = allArrays.getString(TAG_VIDEO_VIEWS);
					String date_published_str = allArrays
							.getString(TAG_VIDEO_DATE_PUBLISHED);
					String video_img_str = allArrays.getString(TAG_VIDEO_IMG);
					String video_duration = allArrays.getString(TAG_VIDEO_DURATION);
					String video_likes = allArrays.getString(TAG_VIDEO_LIKES);
					String video_dislikes = allArrays.getString(TAG_VIDEO_DISLIKES);

					Log.d("title: ", video_title_str);
					Log.d("vdeo id: ", id);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_VIDEO_TITLE, video_title_str);
					map.put(TAG_VIDEO_POSTBY, video_postby_str);
					map.put(TAG_VIDEO_DATE_PUBLISHED, date_published_str);
					map.put(TAG_VIDEO_VIEWS, video_views_str);
					map.put(TAG_VIDEO_IMG, video_img_str);
					map.put(TAG_VIDEO_DURATION, video_duration);
					map.put(TAG_VIDEO_ID, id);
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

		protected void onPostExecute(String file_url) {
			relatedvideoData.addAll(loaded);
			if (loadmoreCheck.equals("")) {
				header_vid_title.setText(vid_title);
				header_txt_views.setText(vid_views + " views");
				header_txt_likes.setText(vid_likes);
				header_txt_dislikes.setText(vid_dislikes);
				header_txt_desc.setText(vid_desc);
				video_info_layout.setVisibility(View.VISIBLE);
				// The header is added as non-selectable with no data, so taps on it are not
				// handled as row clicks.
				relatedlist.addHeaderView(header, null, false);

			}
			progressBar1.setVisibility(View.GONE);

			adapterRelated = new CustomListViewAdapter(getActivity(),
					relatedvideoData);
			// The scroll state is kept across the adapter swap, so a load-more does not jump back
			// to the top.
			Parcelable state = relatedlist.onSaveInstanceState();
			relatedlist.setAdapter(adapterRelated);
			relatedlist.onRestoreInstanceState(state);
			adapterRelated.notifyDataSetChanged();
			((LoadMoreListView) relatedlist).onLoadMoreComplete();
			// Releases the orientation pin set in onPreExecute.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		}
	}
}
