package elbebex.android.model;

/**
 * One stream of a media item, as the media API lists it under "smil"."mediaStreams".
 */
public class MediaStream implements IMediaFile {

	private String source;
	private long bitrate;
	private int width;
	private int height;
	private String qualityDesc;

	@Override
	public String getSource() {
		return source;
	}

	@Override
	public long getBitrate() {
		return bitrate;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public String getQualityDesc() {
		return qualityDesc;
	}
}
