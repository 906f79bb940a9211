/*
 * Creates one downloads table with an autoincrement id and five text columns; an upgrade drops and
 * recreates it, losing every stored row. addImageLinks inserts one row per call with no duplicate
 * check. getAllImageLinks reads the five columns back ordered by id, so rows return in insertion
 * order.
 */
package cydalia.uvideos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads table: one row per downloaded file, read back in the order stored.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "uvideos";
	private static final String TABLE_DOWNLOADS = "downloads";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_IMAGE_LINK = "image_link";
	private static final String KEY_TIME = "time";
	private static final String KEY_SIZE = "size";
	private static final String KEY_DOWNLOADED_DATE = "downloaded_date";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, "
				+ KEY_IMAGE_LINK + " TEXT, " + KEY_TIME + " TEXT, " + KEY_SIZE
				+ " TEXT, " + KEY_DOWNLOADED_DATE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADS);
		onCreate(db);
	}

	public void addImageLinks(DownloadedFiles file) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, file.getName());
		values.put(KEY_IMAGE_LINK, file.getImageLink());
		values.put(KEY_TIME, file.getTime());
		values.put(KEY_SIZE, file.getSize());
		values.put(KEY_DOWNLOADED_DATE, file.getDownloadedDate());
		// No id is put here; the autoincrement column assigns it, and the read below orders by
		// that id.
		getWritableDatabase().insert(TABLE_DOWNLOADS, null, values);
	}

	public List<DownloadedFiles> getAllImageLinks() {
		List<DownloadedFiles> files = new ArrayList<DownloadedFiles>();
		// This column order fixes the cursor indexes 0 to 4 used below: name, image link, time,
		// size, downloaded date.
		Cursor cursor = getReadableDatabase().query(TABLE_DOWNLOADS,
				new String[] { KEY_NAME, KEY_IMAGE_LINK, KEY_TIME, KEY_SIZE,
						KEY_DOWNLOADED_DATE }, null, null, null, null, KEY_ID);
		try {
			while (cursor.moveToNext()) {
				// The arguments follow the constructor's order, which matches the query's column
				// order.
				files.add(new DownloadedFiles(cursor.getString(0), cursor
						.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4)));
			}
		} finally {
			// Closed in finally so that a read which throws still releases the cursor.
			cursor.close();
		}
		return files;
	}
}
