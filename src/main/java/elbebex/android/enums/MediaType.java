package elbebex.android.enums;

/**
 * The media API's "mediaType" value; Gson maps it by name.
 */
public enum MediaType {
	VIDEO,
	AUDIO
}
