/*
 * Serializable record of one media entry's URLs, caption, credit, source and video fields, all
 * strings with getters and setters and no validation. NewsModel keeps lists of this type for both
 * its images and its videos, so one shape serves both. Being Serializable lets it travel inside a
 * serialized NewsModel.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;

public class ImageModel implements Serializable{

	/**
	 * Fixed stream version id; altering it makes previously serialized copies fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -4391571414489870204L;

	/**
	 * These fields carry no SerializedName annotation, so a Gson mapping matches JSON keys to the
	 * field names verbatim; renaming a field changes the key it reads.
	 */
	private String url;
	private String mobile_rotator_url;
	private String mobile_landing_portrait_url;
	private String mobile_article_url;
	private String caption;
	private String credit;
	
	private String source;
	private String video;
	private String video_src;
	private String video_thumbnail;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMobile_rotator_url() {
		return mobile_rotator_url;
	}

	public void setMobile_rotator_url(String mobile_rotator_url) {
		this.mobile_rotator_url = mobile_rotator_url;
	}

	public String getMobile_landing_portrait_url() {
		return mobile_landing_portrait_url;
	}

	public void setMobile_landing_portrait_url(String mobile_landing_portrait_url) {
		this.mobile_landing_portrait_url = mobile_landing_portrait_url;
	}

	public String getMobile_article_url() {
		return mobile_article_url;
	}

	public void setMobile_article_url(String mobile_article_url) {
		this.mobile_article_url = mobile_article_url;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_src() {
		return video_src;
	}

	public void setVideo_src(String video_src) {
		this.video_src = video_src;
	}

	public String getVideo_thumbnail() {
		return video_thumbnail;
	}

	public void setVideo_thumbnail(String video_thumbnail) {
		this.video_thumbnail = video_thumbnail;
	}
	
	/**
	 * Prints every field, with unset ones shown as null.
	 */
	@Override
	public String toString() {
		return "ImageModel [url=" + url + ", mobile_rotator_url=" + mobile_rotator_url + ", mobile_landing_portrait_url=" + mobile_landing_portrait_url + ", mobile_article_url=" + mobile_article_url + ", caption=" + caption + ", credit=" + credit + ", source=" + source + ", video=" + video + ", video_src=" + video_src + ", video_thumbnail=" + video_thumbnail + "]";
	}
	
	
	
}
