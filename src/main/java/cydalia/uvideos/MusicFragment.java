/*
 * Shows a paged list of playlist videos fetched as JSON, plays a tapped video in a draggable
 * player owned by the activity, lists related videos under a details header, and downloads a video
 * or its audio with progress notifications. LoadAllvideos appends each page to
 * ApplicationState.videoDataMusic, which CustomListViewAdapter displays. A row click reads the
 * row's hidden fields, starts playback through refreshVideoData and runs RelatedVideos to fill
 * relatedvideoData and the header. onCreate starts the first page, onCreateView finds the
 * activity-level views, and onActivityCreated then wires the click and load-more listeners, so
 * that order must hold.
 */
package cydalia.uvideos;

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
import android.view.MenuInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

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

/**
 * As a MediaPlayerControl, the fragment itself backs the media controller made in
 * refreshVideoData, and each control call is forwarded to videoView.
 */
public class MusicFragment extends ListFragment implements MediaController.MediaPlayerControl{


//*****************************************************************************************************************
//Youtube Video JSON Keys

public static final String TAG_VIDEO_TITLE = "title";
/**
 * These keys name fields in the server's JSON objects and are reused as keys of the row maps, so
 * getView reads a row with the same constants the loaders wrote it with.
 */
public static final String TAG_VIDEO_POSTBY = "author_name";
public static final String TAG_VIDEO_DATE_PUBLISHED = "published";
public static final String TAG_VIDEO_VIEWS = "views";
public static final String TAG_VIDEO_IMG = "img_default";
public static final String TAG_VIDEO_DURATION = "duration";
public static final String TAG_VIDEO_ID = "videoid";
/**
 * quality, type, download_url and itag are read only by GetDownloadLinks, one set per download
 * link.
 */
public static final String TAG_VIDEO_QUALITY = "quality";
public static final String TAG_VIDEO_TYPE = "type";
public static final String TAG_VIDEO_DOWNLOAD_URL = "download_url";
public static final String TAG_VIDEO_LIKES = "num_likes";
public static final String TAG_VIDEO_DESC = "detail_desc";
public static final String TAG_VIDEO_DISLIKES = "num_dislikes";
/**
 * Read only from the first element of a playlist response, where it gives the token for the next
 * page.
 */
public static final String TAG_VIDEO_NEXTPAGE = "nextPageToken";
public static final String TAG_VIDEO_ITAG = "itag";




//********************************************************************************************************************


// Header Variables
public TextView header_vid_title;
/**
 * These views belong to the header inflated in onCreateView; RelatedVideos fills them once the
 * chosen video's details arrive.
 */
public TextView header_txt_views;
public TextView header_txt_likes;
public TextView header_txt_dislikes;
public TextView header_txt_desc;
public TextView related_label;
/**
 * The header is added to the related list by RelatedVideos and stored as that list's tag, so the
 * next row click, here or in another tab, can remove it.
 */
ViewGroup header;
private RelativeLayout header_vid_info;

/**
 * Only the first page load creates and shows this dialog; later pages load without it.
 */
public ProgressDialog pDialog ;
private static final String TAG = MainActivity.class.getSimpleName();
String searchString;
/**
 * Set to true the first time the fragment becomes visible and never set back.
 */
private boolean isViewShown;

String categoryString;
/**
 * Used by DownloadVideoFile to record each finished download.
 */
DatabaseHandler db;
/**
 * Anchors the popup of download formats that GetDownloadLinks builds.
 */
public Button btn_center;

@InjectView(R.id.draggable_view)
DraggableView draggableView;
/**
 * videoView and the views below are looked up in the activity layout, not in the fragment's own
 * view, during onCreateView.
 */
private VideoView videoView;
private RelativeLayout video_info_layout;
private RelativeLayout iv_fan_art;
private ProgressBar progressBar;
private ProgressBar progressBar1;
private Configuration configuration;
private LinearLayout videoContainerLinear;

private MediaController controller;
/**
 * isVideoPaused is true only between an onPause that suspended a playing video and the next
 * onResume; videoCurrentPosition is -1 whenever no position is saved.
 */
private boolean isVideoPaused = false;
private long videoCurrentPosition = -1;

 TaskStackBuilder stackBuilder;

/**
 * Holds the message of a ClientProtocolException caught by either download task.
 */
public String content = null;
/**
 * Shared by both download tasks; each task posts under its own notification id.
 */
private NotificationManager mNotifyManager;
private ListView relatedlist;
/**
 * Kept so a click in the main list can reattach these listeners to the related list, which another
 * tab may have taken over.
 */
private AdapterView.OnItemClickListener relatedClick;
private LoadMoreListView.OnLoadMoreListener relatedLoadMore;

/**
 * Token for the next playlist page; LoadAllvideos writes it from the response and load-more copies
 * it to ApplicationState before requesting.
 */
String next_page_token = "";
/**
 * related_from_ is the start index of the next related page: it starts at 1 and grows by 8 per
 * load, so pages start at 1, 9, 17. last_video is the page size sent as max_result for both lists.
 */
Integer related_from_ = 1;
int last_video = 8;
/**
 * The chosen video's id and counters as read from the clicked row; vid_id is reused when more
 * related videos are requested.
 */
String vid_id = "";
String vid_views = "";
String vid_likes = "";
String vid_dislikes = "";
String vid_title = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MusicFragment(){}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a fixed entry to the saved bundle. onCreate only tests the bundle for null, and a
        // non-null one makes it reuse the rows in ApplicationState instead of clearing them and
        // fetching again.
        outState.putString("keys", "kEY");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag latches: a later hint of false leaves it true.
        if (isVisibleToUser) {
            isViewShown = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database handler, the API address and the notification manager are set before the
        // first load task starts below, which reads the address in its background step.
        db = new DatabaseHandler(getActivity());
        setHasOptionsMenu(true);
        url_android_api = this.getActivity().getString(R.string.android_api_link);
        mNotifyManager = (NotificationManager) this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // A null bundle means a fresh start, so the shared music list and its page token are
        // reset and the first page is requested. A non-null bundle rebuilds the adapter from the
        // list kept in ApplicationState; the list view takes it once it is created.
        if(savedInstanceState == null) {
            ApplicationState.videoDataMusic.clear();
            ApplicationState.next_page_token_music = "";
            // next_page_token starts empty, so the first request asks for the first page.
            next_page_token = ApplicationState.next_page_token_music;
            ApplicationState.stackBuilder = stackBuilder;
            // The first page is requested here even when the fragment was made visible before
            // onCreate, as the first tab is.

                new LoadAllvideos(ApplicationState.next_page_token_music, last_video, "").execute();
        } else {
            // RESTORE INSTANCE STATE
            next_page_token = ApplicationState.next_page_token_music;
            // The adapter wraps the shared list without copying it.
            adapter = new CustomListViewAdapter(getActivity(),ApplicationState.videoDataMusic);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onResume () {
        // Resume a video suspended in onPause at its previous position
        if (videoView != null && isVideoPaused) {
            videoView.resume();
            // seekTo follows resume so the saved position is applied to the resumed player.
            videoView.seekTo(videoCurrentPosition);
            isVideoPaused = false;
            videoCurrentPosition = -1;
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // The list is the fragment's own ListView; getListView in onActivityCreated returns the
        // same view, found by android.R.id.list.
        View rootView = inflater.inflate(R.layout.fragment_videos,null,false);
        list = (ListView) rootView.findViewById(android.R.id.list);
        // The related list is found in the activity layout, so the activity must already be
        // inflated when this runs, and other tabs see the same list.
        relatedlist = (ListView) getActivity().findViewById(R.id.related_videos);
        LayoutInflater inflater1 = getActivity().getLayoutInflater();

        // The related list is passed only for layout parameters; attachToRoot is false, so the
        // header is attached later through addHeaderView.
        header = (ViewGroup) inflater1.inflate(R.layout.video_info, relatedlist, false);
        
        header_vid_title = (TextView) header.findViewById(R.id.header_vid_title);
        header_txt_views = (TextView) header.findViewById(R.id.header_txt_views);
        header_txt_likes = (TextView) header.findViewById(R.id.txt_fbLike);
        header_txt_dislikes = (TextView) header.findViewById(R.id.txt_fb_dislike);
        header_txt_desc = (TextView) header.findViewById(R.id.header_txt_desc);
        related_label = (TextView) header.findViewById(R.id.related_label);
        header_vid_info = (RelativeLayout) header.findViewById(R.id.header_vid_info);
        video_info_layout = (RelativeLayout) header.findViewById(R.id.video_info_layout);

        btn_center = (Button)rootView.findViewById(R.id.btn_center);

        draggableView = (DraggableView) getActivity().findViewById(R.id.draggable_view);
        iv_fan_art = (RelativeLayout) getActivity().findViewById(R.id.iv_fan_art);
        configuration = getResources().getConfiguration();

        progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);
        // The spinner stays visible until a player prepares; refreshVideoData hides it in
        // onPrepared.
        progressBar.setVisibility(View.VISIBLE);
        progressBar1 = (ProgressBar) getActivity().findViewById(R.id.progressBar1);
        videoView = (VideoView) getActivity().findViewById(R.id.videoView);
        // A placeholder background covers the player until a video is chosen.
        videoView.setBackgroundResource(R.drawable.ic_main_icon3);
        videoContainerLinear = (LinearLayout) getActivity().findViewById(R.id.videoContainerLinear);
        // Both calls need draggableView, iv_fan_art and configuration from the lines above, so
        // they must stay after them. controller is still null on first creation, so updateLayout
        // skips showing it.
        hookListeners();
        updateLayout();

        // The super result is not used; the inflated root is returned instead.
        super.onCreateView(inflater,container,savedInstanceState);
        return rootView;
    }

    ListView list;
    private CustomListViewAdapter adapter;
    private CustomListViewAdapter adapterRelated;
        /**
         * Four parallel lists filled by GetDownloadLinks: the same index in each describes one
         * link (URL, MIME type, quality label and itag). They belong to the fragment, so each
         * GetDownloadLinks run clears and overwrites what the previous run left.
         */
        ArrayList<String> video_type_arr = new ArrayList<String>();
        ArrayList<String> video_url_arr = new ArrayList<String>();
        ArrayList<String> video_quality_arr = new ArrayList<String>();
        ArrayList<String> video_itag_arr = new ArrayList<String>();
        /**
         * One parser shared by the playlist, related and link tasks; RelatedVideos makes a second
         * parser for its detail request.
         */
        JSONParser jParser = new JSONParser();

        /**
         * Backing list for the related adapter. adapterRelated wraps this same list, so
         * adapterRelated.clearData() empties it before a new video's related rows are loaded.
         */
        public ArrayList<HashMap<String, String>> relatedvideoData = new ArrayList<HashMap<String, String>>();
        /**
         * Set in onCreate from a string resource; every request in this fragment goes to this
         * address.
         */
        private String url_android_api;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Listeners are wired here, after onCreateView has found the lists, the player and the
            // header.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Both tabs share the related list: the tab that plays takes its listeners,
                    // and the header of the tab that played before leaves it.
                    relatedlist.removeHeaderView((View) relatedlist.getTag());
                    relatedlist.setTag(header);
                    relatedlist.setOnItemClickListener(relatedClick);
                    ((LoadMoreListView) relatedlist).setOnLoadMoreListener(relatedLoadMore);
                    // A newly chosen video always starts related paging at index 1.
                    related_from_ = 1;
                    // Values are read back from hidden TextViews that getView filled for this row,
                    // rather than by indexing the data list.
                    final String pid = ((TextView) view.findViewById(R.id.video_id)).getText().toString();
                    final String likes = ((TextView) view.findViewById(R.id.video_likes)).getText().toString();
                    final String dislikes  = ((TextView) view.findViewById(R.id.video_dislikes)).getText().toString();
                    final String title = ((TextView) view.findViewById(R.id.txt_video_title)).getText().toString();
                    final String views = ((TextView) view.findViewById(R.id.txt_views)).getText().toString();
                    vid_id = pid;
                    vid_likes = likes;
                    vid_views = views;
                    vid_dislikes = dislikes;
                    vid_title = title;

                    // The stream address is built from the row's video id and a fixed path, then
                    // handed to refreshVideoData.
                    String videoUrl = "http://www.ytapi.com/api/"+pid+"/direct/18/";
                    refreshVideoData(videoUrl);
                    draggableView.maximize();
                    // Clearing the adapter also clears relatedvideoData, since the adapter holds
                    // that list. Detaching the adapter lets RelatedVideos add the header before it
                    // sets a fresh adapter.
                    if(adapterRelated != null ) {
                        adapterRelated.clearData();
                        adapterRelated.notifyDataSetChanged();
                        relatedlist.setAdapter(null);
                    }
                    // The four strings become the header text once RelatedVideos finishes; the
                    // empty flag marks a first load.
                    new RelatedVideos(related_from_, last_video,"", pid ).execute(vid_title,vid_views,vid_likes,vid_dislikes);
                    draggableView.setVisibility(View.VISIBLE);
                }
            });
            // adding item click listener list
            relatedlist.setOnItemClickListener(relatedClick = new AdapterView.OnItemClickListener() {

                // Handles a click in the related list while a video is already open: the header,
                // listeners and maximized player are already in place, so only the row data, the
                // related page and the stream change.
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    related_from_ = 1;
                    final String pid = ((TextView) view.findViewById(R.id.video_id)).getText().toString();
                    final String likes = ((TextView) view.findViewById(R.id.video_likes)).getText().toString();
                    final String dislikes  = ((TextView) view.findViewById(R.id.video_dislikes)).getText().toString();
                    final String title = ((TextView) view.findViewById(R.id.txt_video_title)).getText().toString();
                    final String views = ((TextView) view.findViewById(R.id.txt_views)).getText().toString();
                    vid_id = pid;
                    vid_likes = likes;
                    vid_views = views;
                    vid_dislikes = dislikes;
                    vid_title = title;
                    String videoUrl = "http://www.ytapi.com/api/" + pid + "/direct/18/";

                    // Same clearing as in the main list click, before the new video's related rows
                    // load.
                    if (adapterRelated != null) {
                        adapterRelated.clearData();
                        adapterRelated.notifyDataSetChanged();

                        relatedlist.setAdapter(null);
                    }
                    new RelatedVideos(related_from_, last_video,"", pid ).execute(vid_title, vid_views, vid_likes, vid_dislikes);
                    refreshVideoData(videoUrl);
                }
            });

            ((LoadMoreListView) getListView()).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                public void onLoadMore() {
                    // Do the work to load more items at the end of list
                    // here
                    ApplicationState.next_page_token_music = next_page_token;
                    Log.d("from", String.valueOf(next_page_token));
                    Log.d("to", String.valueOf(last_video));
                    // A fresh, unshown dialog is built on each call. Online, the next page loads
                    // with the "load" flag, so no blocking dialog appears; offline, the dialog is
                    // shown instead.
                    if(isNetworkAvailable()) {
                        createNetErrorDialog();
                        if(alert.isShowing()){
                            alert.dismiss();
                       }
                        new LoadAllvideos(ApplicationState.next_page_token_music, last_video, "load").execute();
                    } else {
                        createNetErrorDialog();
                        alert.show();
                    }
                }
            });
            ((LoadMoreListView)(relatedlist)).setOnLoadMoreListener(relatedLoadMore = new LoadMoreListView.OnLoadMoreListener() {
                public void onLoadMore() {
                    // Do the work to load more items at the end of list
                    // here
                    related_from_ = related_from_ + 8;
                    Log.d("related_from_", String.valueOf(related_from_));
                    Log.d("to", String.valueOf(last_video));
                    if(isNetworkAvailable()) {
                        createNetErrorDialog();
                        if(alert.isShowing()){
                            alert.dismiss();
                        }
                        // execute() passes no arguments; RelatedVideos reads its argument array
                        // only on a first load, so none are needed here.
                        new RelatedVideos(related_from_, last_video, "load", vid_id).execute();
                    } else {
                        createNetErrorDialog();
                        alert.show();
                    }
                }
            });
        }

    AlertDialog alert;
    /**
     * Returns true only if an active network exists and reports itself connected; no active
     * network yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void createNetErrorDialog() {

        // The dialog cannot be cancelled, so the user must pick Settings or Exit. It is only built
        // here; callers decide whether to show it, and each call replaces alert with a new
        // instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("You need a network connection to use this application. Please turn on mobile network or Wi-Fi in Settings.")
                .setTitle("Unable to connect!")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens the system settings screen so the user can turn on a
                                // connection.
                                Intent i = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(i);
                            }
                        }
                )
                .setNegativeButton("Exit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Exit finishes the hosting activity.
                                getActivity().finish();
                            }
                        }
                );
        alert = builder.create();
    }

    /**
     * The current orientation is pinned while related videos load, so a rotation does not recreate
     * the views the task writes into; the task frees it again when the list is filled.
     */
    private void lockScreenOrientation() {
        // Any orientation other than portrait, including undefined, is pinned as landscape.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video that is not already suspended is saved, so a second onPause cannot
        // overwrite the stored position.
        if (videoView != null && videoView.isPlaying() && !isVideoPaused) {
            // Remember the position so onResume can continue from it
            videoCurrentPosition = videoView.getCurrentPosition();
            videoView.suspend();
            isVideoPaused = true;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
     public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Starts videoUrl in the player, replacing whatever played before. A new MediaController is
     * made on each call with this fragment as its control, so its buttons go through start, pause
     * and seekTo below.
     */
    private void refreshVideoData(String videoUrl) {
        videoView.setMediaBufferingIndicator(progressBar);
        videoView.registerOrientationListener();
        // An empty address leaves the current playback untouched.
        if (videoUrl.length() > 0 && videoView != null) {
            // The previous stream is stopped and its player released before the new path is set.
            videoView.stopPlayback();
            videoView.release(true);
            // This background stays until onPrepared clears it.
            videoView.setBackgroundResource(R.drawable.viewer_background);
            videoView.setVideoPath(videoUrl);
            videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
            videoView.requestFocus();
            controller = new MediaController(getActivity());
            controller.setMediaPlayer(this);
            videoView.setMediaController(controller);
            // start is called here and again in onPrepared; the spinner stays visible until
            // preparation finishes.
            videoView.start();
            progressBar.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressBar.setVisibility(View.INVISIBLE);
                    videoView.start();
                    videoView.setBackgroundResource(0);
                }
            });
            // At the end the video is rewound to 0 and paused, so it stays loaded and can be
            // replayed from the controller.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.seekTo(0);
                    videoView.pause();
                }
            });
        }
    }

    /**
     * Adapts the window and the draggable player to configuration.orientation, which was captured
     * in onCreateView.
     */
    private void updateLayout() {
        Log.d(TAG, "updateLayout");
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        if(controller != null) {
            controller.show();
        }

        switch(configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                // hide action bar
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getActionBar().hide();
                // In landscape the top view takes the full screen height and the fan art the full
                // width; for example a 1920x1080 landscape screen gives a top view 1080 pixels
                // high.
                final DisplayMetrics metrics = draggableView.getResources().getDisplayMetrics();
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                draggableView.setTopViewHeight(height);
                iv_fan_art.getLayoutParams().width = width;
                // If the player was minimized (minStateCheck is set by hookListeners), a playing
                // video is brought back to full size and a stopped one is closed to the right.
                if (ApplicationState.minStateCheck=="Minimized" && videoView.isPlaying()){
                    draggableView.maximize();
                } else if (ApplicationState.minStateCheck=="Minimized" && !videoView.isPlaying()){
                    draggableView.closeToRight();
                }
                break;

            case Configuration.ORIENTATION_PORTRAIT:

                // show action bar
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                // Portrait restores tap-to-maximize, the action bar and the fixed top height from
                // resources.
                draggableView.setClickToMaximizeEnabled(true);
                getActivity().getActionBar().show();
                draggableView.setTopViewHeight((int) getResources().getDimension(R.dimen.top_fragment_height));
                iv_fan_art.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                break;
            default:
                break;
        }
    }

    // Implement MediaController.MediaPlayerControl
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
        // Each control call falls back to 0 or false when there is no player.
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

    /**
     * Fullscreen is judged from the display shape alone: width at least height counts, so
     * 1920x1080 is full screen and 1080x1920 is not; a square display also counts.
     */
    @Override
    public boolean isFullScreen() {
        if (videoView != null) {
            DisplayMetrics disp = getResources().getDisplayMetrics();

            int windowWidth = disp.widthPixels;
            int windowHeight = disp.heightPixels;

            return windowWidth>=windowHeight;
        }
        return false;
    }

    @Override
    public void toggleFullScreen() {
        if (videoView != null) {
            // Switches between a container filling its parent with landscape display and the fixed
            // height from resources with portrait display, based on the current display shape.
            if (!isFullScreen()) {
                videoContainerLinear.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setDisplayOrientation(VideoView.DisplayOrientation.LANDSCAPE);
            } else {
                videoContainerLinear.getLayoutParams().height = (int) getResources().getDimension(R.dimen.videoview_height);
                videoView.setDisplayOrientation(VideoView.DisplayOrientation.PORTRAIT);
            }
        }
    }

    /**
     * Records the player's minimized or maximized state in ApplicationState.minStateCheck, which
     * updateLayout reads on rotation, and stops playback when the player is swiped closed to
     * either side.
     */
    private void hookListeners() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                ApplicationState.minStateCheck="Maximized";
                videoView.isPlaying();
            }

            @Override
            public void onMinimized() {
                ApplicationState.minStateCheck="Minimized";
                videoView.isPlaying();
            }

            @Override
            public void onClosedToLeft() {
                videoView.stopPlayback();
            }

            @Override
            public void onClosedToRight() {
                videoView.stopPlayback();
            }
        });
    }

        /**
         * Fetches one page of a fixed playlist and appends its rows to
         * ApplicationState.videoDataMusic, then rebinds the main list.
         */
        class LoadAllvideos extends AsyncTask<String, String, String> {
            // Rows are read off the main thread and reach the adapter's list in onPostExecute.
            ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
            String video_type;
            private JSONObject allArrays;
            int to_video_int;
            /**
             * nextvideo_val is the page token to request; loadmoreCheck is empty for the first
             * page, which gets a blocking dialog, and "load" for later pages.
             */
            String nextvideo_val, loadmoreCheck;

            public LoadAllvideos(String next_page_token, int to_video, String loadd) {

                to_video_int = to_video;
                nextvideo_val = next_page_token;
                loadmoreCheck  = loadd;
            }

            /**
             * Before starting background thread Show Progress Dialog
             * */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The same check in onPostExecute dismisses the dialog only when this branch
                // created it.
                if(loadmoreCheck.equals("")){
                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Loading Videos. Please wait...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

            }

            /**
             * getting all playlist videos from url
             */
            protected String doInBackground(String... args) {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The request names a fixed playlist and asks for max_result rows after the given
                // page token; an empty token asks for the first page.
                params.add(new BasicNameValuePair("what_to_do", "playlist_videos"));
                params.add(new BasicNameValuePair("download_check", "false"));
                params.add(new BasicNameValuePair("list_id", "PL095CA373D64B70C0"));
                params.add(new BasicNameValuePair("nextPageToken", nextvideo_val));
                params.add(new BasicNameValuePair("max_result",String.valueOf(to_video_int)));


                // getting JSON string from URL
                JSONArray json = jParser.makeHttpRequest(url_android_api, "GET", params);

                // Check your log cat for JSON reponse
                Log.d("All videos: ", json.toString());

                try {
                    // The first element carries the next page token; it is written straight into
                    // the fragment field from this background thread and read again on the next
                    // load-more.
                    JSONObject npt = json.getJSONObject(0);
                    next_page_token = npt.getString(TAG_VIDEO_NEXTPAGE);


                    // looping through all videos
                    for (int i = 0; i < json.length(); i++) {

                        // Storing each json item in variable
                        allArrays = json.getJSONObject(i);
                        String id = allArrays.getString(TAG_VIDEO_ID);
                        // The title is recased with the first character upper and the rest lower,
                        // so "hELLO World" becomes "Hello world". A title needs at least one
                        // character for the substring calls.
                        String video_title_str = allArrays.getString(TAG_VIDEO_TITLE).substring(0, 1).toUpperCase() + allArrays.getString(TAG_VIDEO_TITLE).substring(1).toLowerCase();
                        String video_postby_str = allArrays.getString(TAG_VIDEO_POSTBY);
                        String video_views_str = allArrays.getString(TAG_VIDEO_VIEWS);
                        String date_published_str = allArrays.getString(TAG_VIDEO_DATE_PUBLISHED);
                        String video_img_str = allArrays.getString(TAG_VIDEO_IMG);
                        String video_duration = allArrays.getString(TAG_VIDEO_DURATION);
                        String video_likes = allArrays.getString(TAG_VIDEO_LIKES);
                        String video_dislikes = allArrays.getString(TAG_VIDEO_DISLIKES);

                        Log.d("title: ", video_title_str);
                        Log.d("vdeo id: ", id);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_VIDEO_TITLE, video_title_str);
                        map.put(TAG_VIDEO_POSTBY, video_postby_str);
                        map.put(TAG_VIDEO_DATE_PUBLISHED, date_published_str);
                        map.put(TAG_VIDEO_VIEWS, video_views_str);
                        map.put(TAG_VIDEO_IMG, video_img_str);
                        map.put(TAG_VIDEO_DURATION, video_duration);
                        map.put(TAG_VIDEO_ID, id);
                        map.put(TAG_VIDEO_LIKES, video_likes);
                        map.put(TAG_VIDEO_DISLIKES, video_dislikes);

                        // adding HashList to ArrayList

                        loaded.add(map);

                        Log.d("vhevkkkkkkkk", allArrays.toString());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * After completing background task Dismiss the progress dialog
             * *
             */
            protected void onPostExecute(String file_url) {
                // Rows reach the shared list only here, on the main thread, after the background
                // step has finished.
                ApplicationState.videoDataMusic.addAll(loaded);
                // dismiss the dialog after getting all videos
                if(loadmoreCheck.equals("")){
                    pDialog.dismiss();
                }

                // A new adapter over the whole shared list is set each time. The list's scroll
                // state is saved before and restored after, so appending a page does not jump back
                // to the top.
                adapter = new CustomListViewAdapter(getActivity(),ApplicationState.videoDataMusic);

                Parcelable state = list.onSaveInstanceState();

                list.setAdapter(adapter);

                list.onRestoreInstanceState(state);
                adapter.notifyDataSetChanged();

                ((LoadMoreListView) list).onLoadMoreComplete();
            }

        }

        /**
         * Loads the chosen video's description and one page of its related videos, then fills the
         * related list. On a first load (empty flag) it also rebuilds the header; on a load-more
         * it only appends rows.
         */
        class RelatedVideos extends AsyncTask<String, String, String> {
            // Rows are read off the main thread and reach the adapter's list in onPostExecute.
            ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
            /**
             * vid_title, vid_likes, vid_dislikes and vid_id here hide the fragment fields of the
             * same names, but vid_views is not redeclared, so args[1] goes into the fragment's
             * vid_views and is read back from there in onPostExecute.
             */
            String video_type, vid_likes="", vid_dislikes="", vid_title="", vid_desc="" ;
            private JSONObject allArrays;
            int to_video_int;
            /**
             * nextvideo_val is the 1-based start index of this related page.
             */
            int nextvideo_val;
            String loadmoreCheck;
            String vid_id;

            public RelatedVideos(int from_video, int to_video, String loadd, String vid_id) {

                to_video_int = to_video;
                nextvideo_val = from_video;
                loadmoreCheck  = loadd;
                this.vid_id = vid_id;
            }

            /**
             * Before starting background thread show the progress bar
             * */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Orientation is pinned for first loads and load-more alike; onPostExecute
                // releases it.
                lockScreenOrientation();
                if(loadmoreCheck.equals("")){
                    // On a first load the old header is taken off and the info area hidden while
                    // the spinner shows.
                    relatedlist.removeHeaderView(header);
                    video_info_layout.setVisibility(View.GONE);
                    progressBar1.setIndeterminate(false);
                    progressBar1.setVisibility(View.VISIBLE);
                }

            }

            /**
             * getting video details and related videos from url
             */
            protected String doInBackground(String... args) {
                // Arguments are passed only on a first load; load-more runs call execute() with
                // none, so reading args then would throw.
                if(loadmoreCheck.equals("")){
                    vid_title = args[0];
                    vid_views = args[1];
                    vid_likes = args[2];
                    vid_dislikes = args[3];
                }

                // Two requests run one after the other: the detail request for the description,
                // then the related page starting at start_index.
                JSONParser detailParser = new JSONParser();
                List<NameValuePair> relatedParams = new ArrayList<NameValuePair>();
                List<NameValuePair> detailParams = new ArrayList<NameValuePair>();
                detailParams.add(new BasicNameValuePair("what_to_do", "single_video"));
                detailParams.add(new BasicNameValuePair("download_check", "false"));
                detailParams.add(new BasicNameValuePair("vid_id", vid_id));
                JSONObject detail = detailParser.makeHttpRequestJobject(url_android_api, "GET", detailParams);

                // Building Parameters
                relatedParams.add(new BasicNameValuePair("what_to_do", "related_videos"));
                relatedParams.add(new BasicNameValuePair("download_check", "false"));
                relatedParams.add(new BasicNameValuePair("vid_id", vid_id));
                relatedParams.add(new BasicNameValuePair("start_index", String.valueOf(nextvideo_val)));
                relatedParams.add(new BasicNameValuePair("max_result",String.valueOf(to_video_int)));


                // getting JSON string from URL
                JSONArray json = jParser.makeHttpRequest(url_android_api, "GET", relatedParams);

                // Check your log cat for JSON reponse
                Log.d("All videos: ", detail.toString());

                try {
                    // The description is read before the loop, so a detail response without it
                    // skips the loop and this page adds no related rows.
                    vid_desc = detail.getString(TAG_VIDEO_DESC);


                    // looping through all related videos
                    for (int i = 0; i < json.length(); i++) {

                        // Storing each json item in variable
                        allArrays = json.getJSONObject(i);
                        String id = allArrays.getString(TAG_VIDEO_ID);
                        // Titles get the same recasing as in LoadAllvideos.
                        String video_title_str = allArrays.getString(TAG_VIDEO_TITLE).substring(0, 1).toUpperCase() + allArrays.getString(TAG_VIDEO_TITLE).substring(1).toLowerCase();
                        String video_postby_str = allArrays.getString(TAG_VIDEO_POSTBY);
                        String video_views_str = allArrays.getString(TAG_VIDEO_VIEWS);
                        String date_published_str = allArrays.getString(TAG_VIDEO_DATE_PUBLISHED);
                        String video_img_str = allArrays.getString(TAG_VIDEO_IMG);
                        String video_duration = allArrays.getString(TAG_VIDEO_DURATION);
                        String video_likes = allArrays.getString(TAG_VIDEO_LIKES);
                        String video_dislikes = allArrays.getString(TAG_VIDEO_DISLIKES);

                        Log.d("title: ", video_title_str);
                        Log.d("vdeo id: ", id);

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_VIDEO_TITLE, video_title_str);
                        map.put(TAG_VIDEO_POSTBY, video_postby_str);
                        map.put(TAG_VIDEO_DATE_PUBLISHED, date_published_str);
                        map.put(TAG_VIDEO_VIEWS, video_views_str);
                        map.put(TAG_VIDEO_IMG, video_img_str);
                        map.put(TAG_VIDEO_DURATION, video_duration);
                        map.put(TAG_VIDEO_ID, id);
                        map.put(TAG_VIDEO_LIKES, video_likes);
                        map.put(TAG_VIDEO_DISLIKES, video_dislikes);

                        // adding HashList to ArrayList

                        loaded.add(map);

                        Log.d("vhevkkkkkkkk", allArrays.toString());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            /**
             * After completing background task fill the header and hide the progress bar
             * *
             */
            protected void onPostExecute(String file_url) {
                // Rows are appended to relatedvideoData, which the row click cleared before a
                // first load.
                relatedvideoData.addAll(loaded);
                if(loadmoreCheck.equals("")){
                    // The header shows the values captured from the clicked row plus the fetched
                    // description.
                    header_vid_title.setText(vid_title);
                    header_txt_views.setText(vid_views+ " views");
                    header_txt_likes.setText(vid_likes);
                    header_txt_dislikes.setText(vid_dislikes);
                    header_txt_desc.setText(vid_desc);
                    video_info_layout.setVisibility(View.VISIBLE);

                    // The header is added before the adapter is set, with isSelectable false, so
                    // clicks on it do not reach relatedClick, which expects a row's hidden fields.
                    relatedlist.addHeaderView(header, null, false);
                }
                progressBar1.setVisibility(View.GONE);
                adapterRelated = new CustomListViewAdapter(getActivity(),relatedvideoData);



                // The scroll position is kept across setting the new adapter, so a load-more page
                // appends without jumping to the top.
                Parcelable state = relatedlist.onSaveInstanceState();



                relatedlist.setAdapter(adapterRelated);


                relatedlist.onRestoreInstanceState(state);

                adapterRelated.notifyDataSetChanged();

                ((LoadMoreListView) relatedlist).onLoadMoreComplete();
                // Releases the orientation pinned in onPreExecute.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }

        }

        /**
         * Downloads one video link into the UVideos folder on external storage, shows progress in
         * a notification under its own id, and records the finished file in the database.
         */
        class DownloadVideoFile extends AsyncTask<String, Integer, String> {
            // Each download keeps its own failure and notification.
            private boolean error = false;
            /**
             * One builder per task, updated in place for every notification this task posts.
             */
            private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity());
            float totalfilesizeKb;
            String videoTitle, imgSrc, video_duration;
            int lenghtOfFile,id;
            String filePathFull = "";

            /**
             * jj is the notification id, taken from the clock when the format menu was built;
             * img_src and vid_duration are only stored in the database row.
             */
            public DownloadVideoFile(String vid_title, int jj, String img_src, String vid_duration) {
                this.videoTitle = vid_title;
                this.id = jj;
                this.imgSrc = img_src;
                this.video_duration = vid_duration;
                Log.d("NotID", "" + id );

            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The first notification is ongoing and indeterminate until the length is known in
                // doInBackground.
                mBuilder.setOngoing(true).setContentTitle(this.videoTitle)
                        .setContentText("Download in progress")
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setAutoCancel(false);
                mBuilder.setProgress(0, 0, true);
                // Issues the notification
                mNotifyManager.notify(this.id, mBuilder.build());
                Toast.makeText(getActivity(), "Download Started...", Toast.LENGTH_SHORT).show();
                // The id stays in totalNoti until onPostExecute removes it after a successful
                // download.
                ApplicationState.totalNoti.add(String.valueOf(id));
            }

            @Override
            protected String doInBackground(String... aurl)  {
                try {
                    // Arguments, by index: the link URL, its MIME type and its quality label,
                    // taken from the same index of the three link lists.
                    String downloadUrl = aurl[0];
                    String videoType = aurl[1];
                    String videoQuality = aurl[2];

                    URL url = new URL(downloadUrl);
                    // This first connection only reads the content length; the data is read below
                    // from a second stream opened on the same URL.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    Log.d("url2", url.toString());

                    // This will be useful to display download percentage
                    // might be -1: server did not report the length
                    lenghtOfFile = conexion.getContentLength();
                    // Integer division before the float conversion drops the remainder, so
                    // 5,000,000 bytes gives 4882 Kb; a length of -1 gives 0.
                    totalfilesizeKb = lenghtOfFile / 1024;
                    Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

                    // Files go to a UVideos folder at the root of external storage, created if
                    // missing.
                    File myDirectory = new File(Environment.getExternalStorageDirectory(), "UVideos");

                    if (!myDirectory.exists()) {
                        myDirectory.mkdirs();
                    }

                    Log.d("myDirectory", myDirectory.toString());
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());


                    OutputStream output = null;
                    // The extension comes from the quality and type pair; five pairs are
                    // recognised.
                    if (videoQuality.equals("hd720") && videoType.equals("video/mp4")) {
                        // Every character other than letters, digits, underscore, hyphen and dot
                        // becomes a space, so "Song: Live!" becomes "Song  Live " before the
                        // extension.
                        filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".mp4";
                        output = new FileOutputStream(myDirectory + "/" + filePathFull);
                    } else if (videoQuality.equals("medium") && videoType.equals("video/webm")) {
                        filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".webm";
                        output = new FileOutputStream(myDirectory + "/" + filePathFull);
                    } else if (videoQuality.equals("medium") && videoType.equals("video/mp4")) {
                        filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".mp4";
                        output = new FileOutputStream(myDirectory + "/" + filePathFull);
                    } else if (videoQuality.equals("small") && videoType.equals("video/x-flv")) {
                        filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".flv";
                        output = new FileOutputStream(myDirectory + "/" + filePathFull);
                    } else if (videoQuality.equals("small") && videoType.equals("video/3gpp")) {
                        filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".3gp";
                        output = new FileOutputStream(myDirectory + "/" + filePathFull);
                    }


                    // Reads up to 1 MiB per call.
                    byte data[] = new byte[1024 * 1024];

                    long total = 0;
                    int count;

                    // The timestamp stored in the database is taken when the transfer starts, not
                    // when it ends.
                    String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy HH:mm aa", Locale.getDefault()).format(new Date());

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Calculate download progress
                        Integer download_progresss = (int) ((total * 100) / lenghtOfFile);
                        float downloadedfilesizeKb = total / 1024;

                        float percnt;

                            // The notification is refreshed only when the percent is a multiple of
                            // a step that shrinks as files grow: 10 below 5000 Kb, 7 below 10000
                            // Kb, otherwise 5. For an 8000 Kb file it updates at 0, 7, 14 and so
                            // on; several reads landing on the same percent each post an update.
                            if(totalfilesizeKb <5000) {
                                percnt = 10;
                            } else if(totalfilesizeKb<10000){
                                percnt = 7;
                            } else {
                                percnt = 5;
                            }

                        if ((download_progresss % percnt) == 0  ){
                            String totalMb;
                            // An unknown length (-1) shows an indeterminate bar and "unknown)" as
                            // the total; the closing parenthesis is part of that text.
                            if(lenghtOfFile == -1) {
                                // Set up progress bar
                                totalMb = "unknown)";
                                mBuilder.setContentTitle(this.videoTitle).setOngoing(true).setSmallIcon(android.R.drawable.stat_sys_download)
                                        .setProgress(0, 0, true);

                            } else {
                                totalMb = String.format("%.02f", (totalfilesizeKb /1024)) + "Mb)";
                                mBuilder.setContentTitle(this.videoTitle).setOngoing(true).setSmallIcon(android.R.drawable.stat_sys_download)
                                        .setProgress(100, download_progresss, false);
                            }
                            // Above 1000 Kb the amount done is shown in Mb with two decimals, so
                            // 3072 Kb shows as 3.00Mb; below that it is the raw Kb float, such as
                            // 512.0Kb.
                            if(downloadedfilesizeKb > 1000) {
                                mBuilder.setContentText("Download in progress (" + String.format("%.02f", (downloadedfilesizeKb /1024)) + "Mb/" + totalMb);
                            } else {
                                mBuilder.setContentText("Download in progress (" + downloadedfilesizeKb + "Kb/" + totalMb);
                            }
                            Notification notification = mBuilder.build();
                            mNotifyManager.notify(id, notification);
                        }
                        // Writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output

                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    // The database row is added once all bytes are written. It holds the sanitised
                    // file name, the thumbnail, the duration, the size in Kb and a timestamp in
                    // the dd-MM-yyyy HH:mm aa pattern.
                    db.addImageLinks(new DownloadedFiles(filePathFull, imgSrc, video_duration, totalfilesizeKb + "Kb",currentDateTimeString));
                    return filePathFull;
                } catch (ClientProtocolException e) {
                    // Each failure logs, marks the task failed and cancels it. Because the task is
                    // cancelled, AsyncTask calls onCancelled instead of onPostExecute.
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

            /**
             * Runs after a failed download; turns this task's notification into an error and shows
             * a toast.
             */
            protected void onCancelled() {
                createNotification("Error occured during video download");
                Toast.makeText(getActivity(), "Error occured during video download", Toast.LENGTH_SHORT).show();
            }

            /**
             * Posts under the same id, replacing the progress notification with a dismissible one
             * that has no bar and shows the error icon.
             */
            private void createNotification(String contentText) {
                mBuilder.setOngoing(false).setContentText(contentText).setAutoCancel(true).setProgress(0, 0, false)
                        .setSmallIcon(android.R.drawable.stat_notify_error);
                mNotifyManager.notify(id, mBuilder.build());
            }
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);

                // Tapping the completion notification opens VideoViewBuffer with the saved file's
                // path as its data.
                File filepath = new File(Environment.getExternalStorageDirectory(),"UVideos"+"/"+fileName);
                Intent resultIntent = new Intent(getActivity(), VideoViewBuffer.class);
                resultIntent.setData(Uri.parse(filepath.toString()));
                resultIntent.addCategory("android.intent.category.LAUNCHER");

                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(getActivity(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                if(error) {
                    createNotification("Video download ended abnormally!");
                } else {
                    mBuilder.setContentIntent(resultPendingIntent);

                    // Success replaces the progress notification with a dismissible one that has
                    // lights, the default notification sound and the tap intent.
                    mBuilder.setContentTitle(this.videoTitle).setOngoing(false).setLights(0x961F82, 3000, 1000)
                            .setContentText("Download completed").setAutoCancel(true).setProgress(0,0,false)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done);
                    Notification notification = mBuilder.build();
                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mNotifyManager.notify(id, notification);
                    ApplicationState.totalNoti.remove(String.valueOf(id));
                    Log.d("NitttId", "" + id);
                    Log.d("fileName", "" + fileName);
                }

            }
        }

    /**
     * Binds row maps to list_item_videos rows. It keeps the list it is given rather than a copy,
     * so clearData empties the caller's list, and each row's popup starts an MP3 or video
     * download.
     */
    public class CustomListViewAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater inflater=null;
        TextView video_date_published, video_owner, video_views;
        ImageView thumb_image;
        public ImageLoader imageLoader;


        public CustomListViewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data=d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader=new ImageLoader(activity.getApplicationContext());

        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            // getItem returns the position, not the row map; listeners read a row's data back from
            // its hidden views instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        public void clearData() {
            // clear the data
            data.clear();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled row view is rebound in full below, so every field is set on each call.
            if(vi == null)
                vi = inflater.inflate(R.layout.list_item_videos, null);

            video_date_published = (TextView) vi.findViewById(R.id.txt_date);
            final TextView video_title = (TextView) vi.findViewById(R.id.txt_video_title); // title
            // The typeface is loaded from assets on every bind.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "PTC55F.ttf");
            video_title.setTypeface(font);
            video_owner = (TextView) vi.findViewById(R.id.txt_author); // artist name
            video_views = (TextView) vi.findViewById(R.id.txt_views); // views
            final TextView video_id = (TextView)vi.findViewById(R.id.video_id);
            TextView video_likes =(TextView)vi.findViewById(R.id.video_likes);
            TextView video_dislikes =(TextView)vi.findViewById(R.id.video_dislikes);
            thumb_image=(ImageView)vi.findViewById(R.id.video_image); // thumb image
            final TextView video_duration = (TextView) vi.findViewById(R.id.video_duration); // duration
            final ImageView more_options = (ImageView) vi.findViewById(R.id.more_options); // more options



            HashMap<String, String> video = data.get(position);




            final String imgSrc = video.get(TAG_VIDEO_IMG);
            video_title.setText(video.get(TAG_VIDEO_TITLE));
            video_owner.setText(video.get(TAG_VIDEO_POSTBY));
            video_date_published.setText(video.get(TAG_VIDEO_DATE_PUBLISHED));
            video_views.setText(video.get(TAG_VIDEO_VIEWS));
            imageLoader.DisplayImage(video.get(TAG_VIDEO_IMG),thumb_image);
            video_duration.setText(video.get(TAG_VIDEO_DURATION));
            Log.i("imaggggggg", video.get(TAG_VIDEO_IMG));
            // id, likes and dislikes go into TextViews that the click listeners read back as the
            // row's copy of its data.
            video_id.setText(video.get(TAG_VIDEO_ID));
            video_likes.setText(video.get(TAG_VIDEO_LIKES));
            video_dislikes.setText(video.get(TAG_VIDEO_DISLIKES));


            more_options.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The popup is anchored to the row's more-options icon.
                    PopupMenu popup = new PopupMenu(activity, more_options);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.popup_menu, popup.getMenu());

                    try {
                        // This reaches into PopupMenu's private "mPopup" helper to force the item
                        // icons to show. If the reflection fails, the popup is still shown, without
                        // icons.
                        Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                        fMenuHelper.setAccessible(true);
                        Object menuHelper = fMenuHelper.get(popup);
                        Class[] argTypes = new Class[]{boolean.class};
                        menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                    } catch (Exception e) {
                        Log.w("TEst", "error forcing menu icons to show", e);
                    }
                    // The download's notification id is taken from the clock when the popup opens,
                    // cut from long to int.
                    final int notificationId = (int) System.currentTimeMillis();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.download_mp3:
                                    // The MP3 option downloads by video id; the video option first
                                    // fetches the available links, which then offer the formats.
                                    new DownloadMp3File(notificationId, video_title.getText().toString()).execute(video_id.getText().toString());
                                    break;
                                case R.id.download:
                                    new GetDownloadLinks(video_id.getText().toString(), video_title.getText().toString(), imgSrc, video_duration.getText().toString()).execute();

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
         * Fetches the download links of one video, stores them in the fragment's four parallel
         * lists, and shows a menu with one item per recognised format.
         */
        public class GetDownloadLinks extends AsyncTask<String, String, String> {
            private JSONObject allArrays;
            /**
             * This dialog belongs to the task and hides the fragment's pDialog.
             */
            private ProgressDialog pDialog;
            String vid_id, vid_title, img_src, vid_duration;

            public GetDownloadLinks(String video_id, String video_title, String image_src, String duration) {
                this.vid_id = video_id;
                this.vid_title = video_title;
                this.img_src = image_src;
                this.vid_duration = duration;
            }

            /**
             * Before starting background thread Show Progress Dialog
             * */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Getting download links. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            /**
             * getting the download links of the video from url
             */
            protected String doInBackground(String... args) {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The request needs only the video id and the action name.
                params.add(new BasicNameValuePair("vid_id", vid_id));
                params.add(new BasicNameValuePair("what_to_do", "get_download_links"));


                // getting JSON string from URL
                JSONArray json = jParser.makeHttpRequest(url_android_api, "GET", params);

                // Check your log cat for JSON reponse
                Log.d("All videos: ", json.toString());

                try {

                    // The lists are cleared before filling, so indexes match this video's links;
                    // they are shared by every adapter and task in the fragment.
                    video_url_arr.clear();
                    video_type_arr.clear();
                    video_quality_arr.clear();
                    video_itag_arr.clear();

                    // looping through all download links
                    for (int i = 0; i < json.length(); i++) {

                        // Storing each json item in variable
                        allArrays = json.getJSONObject(i);
                        String itag = allArrays.getString(TAG_VIDEO_ITAG);
                        String quality = allArrays.getString(TAG_VIDEO_QUALITY);
                        String type = allArrays.getString(TAG_VIDEO_TYPE);
                        String download_url = allArrays.getString(TAG_VIDEO_DOWNLOAD_URL);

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
             * After completing background task show the download menu and dismiss the progress dialog
             * *
             */
            protected void onPostExecute(String file_url) {

                // The menu is anchored to the fragment's center button, not to the row.
                final PopupMenu popupDownload = new PopupMenu(activity, btn_center);
                popupDownload.getMenuInflater().inflate(R.menu.popup_download_menu, popupDownload.getMenu());
                // This uses the same reflection to force icons as the row menu. As there, a failure
                // is only logged and the download menu is still built and shown, just without icons.
                try {
                    Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
                    fMenuHelper.setAccessible(true);
                    Object menuHelper = fMenuHelper.get(popupDownload);
                    Class[] argTypes = new Class[] { boolean.class };
                    menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes).invoke(menuHelper, true);
                } catch (Exception e) {
                    Log.w("TEst", "error forcing menu icons to show", e);

                }
                // Each link whose itag is recognised adds a menu item whose id is the link's index.
                // The listener below uses that item id directly as the index into the four link
                // lists, so each item downloads the link that it names.
                for (int i = 0; i < video_url_arr.size(); i++) {
                    // The labels are this code's own names for these itag values; a link with any
                    // other itag gets no item but keeps its index, so the item ids can skip
                    // numbers.
                    if (video_itag_arr.get(i).equals("22")) {
                        popupDownload.getMenu().add(0, i, 0, "Mp4 HD Video").setIcon(R.drawable.ic_download_mp4_hd);
                    } else if (video_itag_arr.get(i).equals("43")) {
                        popupDownload.getMenu().add(0, i, 0, "Webm Video").setIcon(R.drawable.ic_download_webm);
                    } else if (video_itag_arr.get(i).equals("18")) {
                        popupDownload.getMenu().add(0, i, 0, "Mp4 Video").setIcon(R.drawable.ic_download_mp4);
                    } else if (video_itag_arr.get(i).equals("5")) {
                        popupDownload.getMenu().add(0, i, 0, "FLV Video").setIcon(R.drawable.ic_download_flv);
                    } else if (video_itag_arr.get(i).equals("36")) {
                        popupDownload.getMenu().add(0, i, 0, "3GP Video").setIcon(R.drawable.ic_download_3gp);
                    } else if (video_itag_arr.get(i).equals("17")) {
                        popupDownload.getMenu().add(0, i, 0, "3GPP Video").setIcon(R.drawable.ic_download_3gpp);
                    }
                    final int notificationId = (int) System.currentTimeMillis();
                    // setOnMenuItemClickListener replaces any earlier listener, so the one set in
                    // the last pass handles clicks, with that pass's notificationId.
                    popupDownload.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Each case downloads the link at the index equal to the item id.
                                // On Honeycomb and later, executeOnExecutor with the thread pool
                                // lets several downloads run at once, since execute runs tasks one
                                // after another there.
                                case 0:

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(0), video_type_arr.get(0), video_quality_arr.get(0));
                                            } else {
                                                new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(0), video_type_arr.get(0), video_quality_arr.get(0));
                                            }

                                    break;

                                case 1:
                                    if (ApplicationState.totalNoti.size() > 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(1), video_type_arr.get(1), video_quality_arr.get(1));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(1), video_type_arr.get(1), video_quality_arr.get(1));
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(1), video_type_arr.get(1), video_quality_arr.get(1));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(1), video_type_arr.get(1), video_quality_arr.get(1));
                                        }
                                    }

                                    break;
                                case 2:

                                    if (ApplicationState.totalNoti.size() > 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(2), video_type_arr.get(2), video_quality_arr.get(2));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(2), video_type_arr.get(2), video_quality_arr.get(2));
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(2), video_type_arr.get(2), video_quality_arr.get(2));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(2), video_type_arr.get(2), video_quality_arr.get(2));
                                        }
                                    }

                                    break;
                                case 3:

                                    if (ApplicationState.totalNoti.size() > 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(3), video_type_arr.get(3), video_quality_arr.get(3));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(3), video_type_arr.get(3), video_quality_arr.get(3));
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(3), video_type_arr.get(3), video_quality_arr.get(3));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(3), video_type_arr.get(3), video_quality_arr.get(3));
                                        }
                                    }

                                    break;
                                case 4:
                                    if (ApplicationState.totalNoti.size() > 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(4), video_type_arr.get(4), video_quality_arr.get(4));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(4), video_type_arr.get(4), video_quality_arr.get(4));
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(4), video_type_arr.get(4), video_quality_arr.get(4));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(4), video_type_arr.get(4), video_quality_arr.get(4));
                                        }
                                    }

                                    break;
                                case 5:

                                    if (ApplicationState.totalNoti.size() > 0) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(5), video_type_arr.get(5), video_quality_arr.get(5));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(5), video_type_arr.get(5), video_quality_arr.get(5));
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video_url_arr.get(5), video_type_arr.get(5), video_quality_arr.get(5));
                                        } else {
                                            new DownloadVideoFile(vid_title, notificationId, img_src, vid_duration).execute(video_url_arr.get(5), video_type_arr.get(5), video_quality_arr.get(5));
                                        }
                                    }

                                    break;
                                // Item ids above 5 start nothing.
                                default:
                                    break;
                            }
                            return true;
                        }
                    });

                }
                // The menu is shown after the loop, and the dialog is dismissed last.
                popupDownload.show();


                pDialog.dismiss();

            }

        }


    }
        /**
         * Downloads a video's audio into the UVideos folder as an .mp3 named after the title. It
         * follows the same notification flow as DownloadVideoFile but writes no database row.
         */
        class DownloadMp3File extends AsyncTask<String, Integer, String> {
            // Each download keeps its own failure and notification.
            private boolean error = false;
            private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity());
            float totalfilesizeKb;
            String videoTitle;
            int lenghtOfFile,id;
            String video_id;
            String filePathFull = "";

            /**
             * The id comes from the row popup, taken from the clock when it opened.
             */
            public DownloadMp3File(int notificationId, String vid_title) {
                this.id = notificationId;
                this.videoTitle = vid_title;
                        }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mBuilder.setOngoing(true).setContentTitle(this.videoTitle)
                        .setContentText("Download in progress")
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setAutoCancel(false);
                mBuilder.setProgress(0, 0, true);
                // Issues the notification
                mNotifyManager.notify(this.id, mBuilder.build());
                Toast.makeText(getActivity() , "Download Started...", Toast.LENGTH_SHORT).show();
               ApplicationState.totalNoti.add(String.valueOf(id));
            }

            @Override
            protected String doInBackground(String... vid_id)  {
                try {
                    // The only argument is the video id, appended to a fixed service URL prefix.
                    String video_id_D = vid_id[0];
                    String downloadUrl1 = "http://youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v=";
                    String downloadUrl = downloadUrl1 + video_id_D;


                    URL url = new URL(downloadUrl);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    Log.d("url2", url.toString());

                    String fileExtenstion = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
                    String fileName = URLUtil.guessFileName(downloadUrl, null, fileExtenstion);

                    // This will be useful to display download percentage
                    // might be -1: server did not report the length
                    lenghtOfFile = conexion.getContentLength();
                    // Same integer Kb conversion as in DownloadVideoFile, so 4,000,000 bytes gives
                    // 3906 Kb.
                    totalfilesizeKb = lenghtOfFile / 1024;
                    Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

                    File myDirectory = new File(Environment.getExternalStorageDirectory(), "UVideos");

                    if (!myDirectory.exists()) {
                        myDirectory.mkdirs();
                    }

                    Log.d("myDirectory", myDirectory.toString());
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());


                    OutputStream output = null;
                    // Same sanitising as for videos, always with an .mp3 extension.
                    filePathFull = videoTitle.replaceAll("[^a-zA-Z0-9_\\-\\.]", " ") + ".mp3";
                    output = new FileOutputStream(myDirectory + "/" + filePathFull);


                    byte data[] = new byte[1024*1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Calculate download progress
                        Integer download_progresss = (int) ((total * 100) / lenghtOfFile);
                        float downloadedfilesizeKb = total / 1024;


                        float percnt;

                        // Same step rule as for videos: 10 below 5000 Kb, 7 below 10000 Kb, else
                        // 5; a 3906 Kb file updates at 0, 10, 20 percent and so on.
                        if(totalfilesizeKb <5000) {
                            percnt = 10;
                        } else if(totalfilesizeKb<10000){
                            percnt = 7;
                        } else {
                            percnt = 5;
                        }

                        if ((download_progresss % percnt) == 0  ){

                            // Set up progress bar

                            mBuilder.setContentTitle(this.videoTitle).setOngoing(true).setSmallIcon(android.R.drawable.stat_sys_download)
                                    .setProgress(100, download_progresss, false);
                            // Unlike the video task, the bar is always determinate and the total
                            // is always shown in Mb, with no branch for an unknown length.
                            if(downloadedfilesizeKb > 1000) {
                                mBuilder.setContentText("Download in progress (" + String.format("%.02f", (downloadedfilesizeKb / 1024)) + "Mb/" + String.format("%.02f", (totalfilesizeKb / 1024)) + "Mb)");
                            } else {
                                mBuilder.setContentText("Download in progress (" + downloadedfilesizeKb + "Kb/" + String.format("%.02f", (totalfilesizeKb / 1024)) + "Mb)");
                            }
                            Notification notification = mBuilder.build();
                            mNotifyManager.notify(id, notification);
                        }
                        // Writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output

                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    return filePathFull;
                } catch (ClientProtocolException e) {
                    // Failures are handled as in DownloadVideoFile: flag, cancel, then onCancelled
                    // posts the error.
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

            protected void onCancelled() {
                createNotification("Error occured during video download");
                Toast.makeText(getActivity(), "Error occured during video download", Toast.LENGTH_SHORT).show();
            }

            private void createNotification(String contentText) {
                mBuilder.setOngoing(false).setContentText(contentText).setAutoCancel(true).setProgress(0, 0, false)
                        .setSmallIcon(android.R.drawable.stat_notify_error);
                mNotifyManager.notify(id, mBuilder.build());
            }
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);

                // On success the notification opens VideoViewBuffer with the .mp3 path.
                File filepath = new File(Environment.getExternalStorageDirectory(),"UVideos"+"/"+fileName);
                Intent resultIntent = new Intent(getActivity(), VideoViewBuffer.class);
                resultIntent.setData(Uri.parse(filepath.toString()));
                resultIntent.addCategory("android.intent.category.LAUNCHER");

                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(getActivity(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                if(error) {
                    createNotification("Video download ended abnormally!");
                } else {
                    mBuilder.setContentIntent(resultPendingIntent);

                    mBuilder.setContentTitle(this.videoTitle).setOngoing(false).setLights(0x961F82, 3000, 1000)
                            .setContentText("Download completed").setAutoCancel(true).setProgress(0,0,false)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done);
                    Notification notification = mBuilder.build();
                    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mNotifyManager.notify(id, notification);
                    // Only the success path removes this id from totalNoti.
                    ApplicationState.totalNoti.remove(String.valueOf(id));
                    Log.d("NitttId", "" + id);
                    Log.d("fileName", "" + fileName);
                }

            }
        }

}
