package elbebex.android.model;

import elbebex.android.enums.MediaType;

/**
 * A media item as the media API returns it (JSON, mapped by Gson on the field names).
 */
public class Media {

	private long id;
	private String title;
	private String artist;
	private int durationInMillis;
	private MediaType mediaType;
	private String imagePath;
	private Image defaultImage;
	private Smil smil;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public int getDurationInMillis() {
		return durationInMillis;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public String getImagePath() {
		return imagePath;
	}

	public Image getDefaultImage() {
		return defaultImage;
	}

	public Smil getSmil() {
		return smil;
	}
}
