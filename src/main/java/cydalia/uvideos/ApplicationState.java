/*
 * Holds process-wide video lists, paging tokens and notification lists as static fields that any
 * class can read or write directly; the Application subclass adds nothing to startup beyond the
 * superclass.
 */
package cydalia.uvideos;

import android.app.Application;
import android.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationState extends Application{
	public static ArrayList<HashMap<String, String>> videoData = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> videoDataMusic = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Tokens start as empty strings, never null.
	 */
	public static String next_page_token="",next_page_token_music="",minStateCheck="";
	public static TaskStackBuilder stackBuilder;
	public static ArrayList<String> totalNoti = new ArrayList<String>();
	public static ArrayList<HashMap<String, String>> totalNotis =new ArrayList <HashMap<String, String>>();
	
	
	@Override
	public void onCreate(){
		super.onCreate();
		
	}
}
