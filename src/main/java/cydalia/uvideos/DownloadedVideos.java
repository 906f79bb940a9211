/*
 * Lists downloaded videos recorded in the local database and opens one for playback when tapped.
 * onCreate turns each DownloadedFiles record into a map keyed by the TAG constants, which match
 * the keys CustomListViewAdapter reads in its "downloaded_videos" mode, and binds the growing list
 * to the ListView. The click handler reads the title back from the tapped row and resolves it
 * under the UVideos folder on external storage, then starts VideoViewBuffer with that path as the
 * intent data.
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

public class DownloadedVideos extends Activity {

	// List item keys
	public static final String TAG_VIDEO_TITLE = "file_name";
	/**
	 * Each value must equal the key the adapter reads; changing one only here leaves that field
	 * blank in every row.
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
		db = new DatabaseHandler(DownloadedVideos.this);
		videoList = new ArrayList<HashMap<String, String>>();
		list = (ListView) findViewById(android.R.id.list);
		
		File f = new File(Environment.getExternalStorageDirectory(), "UVideos");
		f.listFiles();
		
		

			// getting imagelinks from sql lite db

			List<DownloadedFiles> imagelinks = db.getAllImageLinks();

			// With no records the loop never runs, so no adapter is ever set and the list shows
			// nothing.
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
				  // Every new adapter wraps the same videoList, so after the last pass it holds
				  // all rows.
				  adapter = new CustomListViewAdapter( DownloadedVideos.this, videoList, "downloaded_videos");				       
				       // updating listview
					 Parcelable state = list.onSaveInstanceState();
				     // setAdapter resets the scroll position; saving state before it and restoring
				     // after keeps the list where it was.
				     list.setAdapter(adapter);
				     list.onRestoreInstanceState(state);
						adapter.notifyDataSetChanged();

			}

		

				
			

		

			// The handler uses only the tapped view, not the position or id arguments.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
						long arg3) {
					// The title TextView holds file_name, so a row titled "clip.mp4" resolves to
					// UVideos/clip.mp4 under the external storage root.
					String fileName = ((TextView) view
							.findViewById(R.id.txt_video_title))
							.getText().toString();
					
					
					File filepath = new File(Environment
							.getExternalStorageDirectory(), "UVideos/"+ fileName );
					Intent resultIntent = new Intent(DownloadedVideos.this.getApplicationContext(),
							VideoViewBuffer.class);
					// Parsing a plain path gives a Uri with no scheme, just the path.
					resultIntent.setData(Uri.parse(filepath.toString()));
					resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

					DownloadedVideos.this.startActivity(resultIntent);

				}
			});
		
	}

}
