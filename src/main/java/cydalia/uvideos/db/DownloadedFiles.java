/*
 * Holds the five text fields of one downloads row and has no setters; DatabaseHandler builds it
 * from a cursor on read and reads its getters on insert.
 */
package cydalia.uvideos.db;

/**
 * One downloaded file as the downloads table keeps it.
 */
public class DownloadedFiles {

	private String name, imageLink, time, size, downloadedDate;

	public DownloadedFiles(String name, String imageLink, String time, String size,
			String downloadedDate) {
		this.name = name;
		this.imageLink = imageLink;
		this.time = time;
		this.size = size;
		this.downloadedDate = downloadedDate;
	}

	public String getName() {
		return name;
	}

	public String getImageLink() {
		return imageLink;
	}

	public String getTime() {
		return time;
	}

	public String getSize() {
		return size;
	}

	public String getDownloadedDate() {
		return downloadedDate;
	}
}
