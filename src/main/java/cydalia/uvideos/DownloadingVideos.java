/*
 * Shows the same list as DownloadedVideos: the same layout, title, database query, adapter mode
 * and click handling. onCreate maps each DownloadedFiles record to the adapter's
 * "downloaded_videos" keys and rebinds the list after each one. Tapping a row builds a path under
 * UVideos on external storage from the row's shown title and starts VideoViewBuffer with it.
 */
package cydalia.uvideos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.listview.CustomListViewAdapter;

import cydalia.uvideos.db.DatabaseHandler;
import cydalia.uvideos.db.DownloadedFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadingVideos extends Activity {

	// List item keys
	public static final String TAG_VIDEO_TITLE = "file_name";
	/**
	 * Each value must match the key CustomListViewAdapter reads for downloaded rows; otherwise
	 * that field shows blank.
	 */
	public static final String TAG_VIDEO_IMG = "video_image";
	public static final String TAG_VIDEO_DURATION = "video_duration";
	public static final String TAG_VIDEO_SIZE = "file_size";
	public static final String TAG_VIDEO_DOWNLOADED_DATE = "downloaded_date";

	// DatabaseHandler
	DatabaseHandler db;

	// Hashmap for ListView
	private ArrayList<HashMap<String, String>> videoList;

	private ListView list;

	private CustomListViewAdapter adapter;

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloaded_videos);

		this.getActionBar().setTitle("Downloads");
		// get DatabaseHandler instance
		db = new DatabaseHandler(DownloadingVideos.this);
		videoList = new ArrayList<HashMap<String, String>>();
		list = (ListView) findViewById(android.R.id.list);

		File f = new File(Environment.getExternalStorageDirectory(), "UVideos");
		f.listFiles();

		// getting imagelinks from sql lite db

		List<DownloadedFiles> imagelinks = db.getAllImageLinks();

		// Every record returned is shown, with no filtering; an empty result leaves the list
		// without an adapter.
		for (DownloadedFiles cn : imagelinks) {

			// creating video node with child nodes
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(TAG_VIDEO_TITLE, cn.getName());
			map.put(TAG_VIDEO_SIZE, cn.getSize());
			map.put(TAG_VIDEO_IMG, cn.getImageLink());
			map.put(TAG_VIDEO_DURATION, cn.getTime());
			map.put(TAG_VIDEO_DOWNLOADED_DATE, cn.getDownloadedDate());
			// adding builtvideo object to arraylist

			videoList.add(map);
			// Each pass builds a fresh adapter over the same shared videoList, so the final one
			// covers every row.
			adapter = new CustomListViewAdapter(DownloadingVideos.this,
					videoList, "downloaded_videos");
			// updating listview
			Parcelable state = list.onSaveInstanceState();
			// Saving state before setAdapter and restoring it afterwards keeps the scroll position
			// that setAdapter would reset.
			list.setAdapter(adapter);
			list.onRestoreInstanceState(state);
			adapter.notifyDataSetChanged();

		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The title text is the stored file name, so it is the only link from the row back
				// to the file on disk.
				String fileName = ((TextView) view
						.findViewById(R.id.txt_video_title)).getText()
						.toString();

				// For example, "clip.mp4" becomes UVideos/clip.mp4 under the external storage
				// root.
				File filepath = new File(
						Environment.getExternalStorageDirectory(), "UVideos/"
								+ fileName);
				Intent resultIntent = new Intent(DownloadingVideos.this
						.getApplicationContext(), VideoViewBuffer.class);
				// The path is parsed as is, so the Uri has no scheme.
				resultIntent.setData(Uri.parse(filepath.toString()));
				resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				DownloadingVideos.this.startActivity(resultIntent);

			}
		});

	}

}
