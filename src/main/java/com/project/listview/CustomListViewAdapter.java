/*
 * Shows a list of string maps as ListView rows, one map per row, using one of two row layouts
 * chosen by the list-kind string given at construction. getView inflates a layout only when no
 * recycled view is passed in, then looks up that row's text and image views and fills them from
 * fixed keys of the map at that position, with the thumbnail URL handed to the ImageLoader. The
 * list is stored, not copied, so clearData also empties the caller's list, and the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.project.listview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cydalia.uvideos.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomListViewAdapter extends BaseAdapter {
 
    private Activity activity;
    /**
     * Backing rows: getCount returns its size and getView reads it by position.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Each adapter keeps its own inflater, which holds its activity no longer than the adapter.
     */
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * These fields are overwritten on every getView call, so they only ever hold the views of the
     * most recently bound row.
     */
    TextView video_title, video_owner, video_date_published, video_views, video_duration, video_size, video_downloaded_date;
    ImageView thumb_image;
    /**
     * Selects the row layout: "videos" or "downloaded_videos"; with any other value getView binds
     * nothing and returns convertView, which is null for a fresh row.
     */
    String whichListView;
 
    public CustomListViewAdapter(Activity a, ArrayList<HashMap<String, String>> d, String whichList) {
        activity = a;
        data = d;
        whichListView = whichList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }
 
    /**
     * An empty list gives zero rows, so getView is never called.
     */
    public int getCount() {
        return data.size();
    }
 
    /**
     * Returns the boxed position rather than the row map, so callers wanting row data must read
     * the list themselves.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
    
    /*
     * Clears data in the arraylist
     */
    public void clearData() {
        // clear the data
        data.clear();
    }
 
    /**
     * A non-null convertView is reused as is and assumed to come from the same layout, because the
     * lookups below expect that layout's ids.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        
        if(whichListView=="videos"){
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_item_videos, null);
 
        // Lookups run again for every row, recycled or new, because no holder is kept on the view.
        video_date_published = (TextView) vi.findViewById(R.id.txt_date);
        video_title = (TextView) vi.findViewById(R.id.txt_video_title);
        video_owner = (TextView) vi.findViewById(R.id.txt_author);
        video_views = (TextView) vi.findViewById(R.id.txt_views);
        TextView video_id = (TextView) vi.findViewById(R.id.video_id);
        thumb_image = (ImageView) vi.findViewById(R.id.video_image);
        video_duration = (TextView) vi.findViewById(R.id.video_duration);
        // Setting all values in listview
        HashMap<String, String> video = data.get(position);
        video_title.setText(video.get("title"));
        video_owner.setText(video.get("author_name"));
        video_date_published.setText(video.get("published"));
        video_views.setText(video.get("views"));
        // The thumbnail comes from key img_default, while the downloaded branch reads video_image
        // instead.
        imageLoader.DisplayImage(video.get("img_default"), thumb_image);
        video_duration.setText(video.get("duration"));
        Log.i("imaggggggg",video.get("img_default"));
        video_id.setText(video.get("videoid"));
        }
        else if(whichListView=="downloaded_videos"){
        	 // Keys read here match the TAG constants in DownloadedVideos and DownloadingVideos; a
        	 // key missing from the map leaves that TextView empty.
        	 if (convertView == null)
                 vi = inflater.inflate(R.layout.list_downloaded_videos, null);
          
              video_title = (TextView) vi.findViewById(R.id.txt_video_title);
              video_size = (TextView) vi.findViewById(R.id.txt_size);
              thumb_image = (ImageView) vi.findViewById(R.id.video_image);
              video_duration = (TextView) vi.findViewById(R.id.video_duration);
              video_downloaded_date = (TextView) vi.findViewById(R.id.downloaded_date);
              // Setting all values in listview
              HashMap<String, String> video = data.get(position);
              // The shown title is the stored file name, which the activities' click handlers read
              // back from the row to build the file path.
              video_title.setText(video.get("file_name"));
              video_size.setText(video.get("file_size"));
              imageLoader.DisplayImage(video.get("video_image"), thumb_image);
              Log.i("imaggggggg",video.get("video_image"));
              video_duration.setText(video.get("video_duration"));
              video_downloaded_date.setText(video.get("downloaded_date"));
             
        }
        return vi;
    }
}
