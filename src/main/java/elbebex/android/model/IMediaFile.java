package elbebex.android.model;

/**
 * A playable file: its URL, bitrate in bits per second and video size.
 */
public interface IMediaFile {
	String getSource();
	long getBitrate();
	int getWidth();
	int getHeight();
	String getQualityDesc();
}
