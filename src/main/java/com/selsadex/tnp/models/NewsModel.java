/*
 * Serializable record of one news article as read from JSON: identifiers, dates, title, body text,
 * authors, images, videos, sub-content and like and comment counts. Gson fills annotated fields
 * from the key in SerializedName and unannotated ones from their field names. Some getters
 * substitute defaults so views need no null checks: content and web_summary return an empty
 * string, and the like and comment counts return "0". The one-argument constructor sets only the
 * ad unit id and leaves every article field null or false.
 */
package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;
import com.selsadex.tnp.utils.text.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsModel implements Serializable {

    private static final long          serialVersionUID   = -1973960032707409711L;

    /**
     * Each annotation repeats its field name, so the key read is the same either way; editing an
     * annotation changes which JSON key fills the field.
     */
    @SerializedName("news_id")
    private String                     news_id;
    private String                     pub;
    private String                     artid;
    @SerializedName("is_paid")
    private String                     is_paid;
    private String                     is_hot;
    @SerializedName("launchdate")
    private String                     launchdate;
    private String                     expirydate;
    private String                     link;
    @SerializedName("title")
    private String                     title;
    @SerializedName("category")
    private String                     category;
    @SerializedName("content")
    private String                     content;
    @SerializedName("full_content")
    private String                     full_content;
    /**
     * Unannotated, so the JSON key must be news_abstract itself.
     */
    private String                     news_abstract;

    @SerializedName("authors")
    private ArrayList<AuthorModel>     authors;

    @SerializedName("images")
    private ArrayList<ImageModel>      images;

    @SerializedName("web_summary")
    private String                     web_summary;

    @SerializedName("web_headline")
    private String                     web_headline;

    /**
     * Videos reuse the ImageModel shape rather than a separate type.
     */
    private ArrayList<ImageModel>      videos;
    private ArrayList<NewsSubContentModel>      sub_content;

    /**
     * Filled from the "isLiked" key; when the key is absent the field keeps its default of false.
     */
    @SerializedName("isLiked")
    private boolean                    isLiked;

    /**
     * Neither constructor sets this; it stays false unless setFromRecentActivity is called or the
     * JSON holds a key with this exact name.
     */
    private boolean                    isFromRecentActivity;

    @SerializedName("num_like")
    private String                     num_like;

    @SerializedName("num_comment")
    private String                     num_comment;

    /**
     * Set only by the one-argument constructor or its setter; objects built by Gson leave it null
     * unless the JSON has a key named exactly mAdUnitId.
     */
    private String                     mAdUnitId;

    /**
     * No-argument constructor that Gson can use, leaving field defaults such as isLiked false in
     * place.
     */
    public NewsModel() {

    }

    public NewsModel(String adsUnitId) {
        mAdUnitId = adsUnitId;
    }

    public String getmAdUnitId() {
        return mAdUnitId;
    }

    public void setmAdUnitId(String mAdUnitId) {
        this.mAdUnitId = mAdUnitId;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getArtid() {
        return artid;
    }

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getLaunchdate() {
        return launchdate;
    }

    public void setLaunchdate(String launchdate) {
        this.launchdate = launchdate;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null content becomes "", so callers can take its length or concatenate without checking; the
     * stored field itself stays null.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this model; it is null when
     * the JSON lacked the key.
     */
    public ArrayList<ImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageModel> images) {
        this.images = images;
    }

    public ArrayList<AuthorModel> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<AuthorModel> authors) {
        this.authors = authors;
    }

    /**
     * Same null-to-empty rule as getContent; getWeb_headline below has no such default and may
     * return null.
     */
    public String getWeb_summary() {
        return web_summary == null ? "" : web_summary;
    }

    public void setWeb_summary(String web_summary) {
        this.web_summary = web_summary;
    }

    public String getWeb_headline() {
        return web_headline;
    }

    public void setWeb_headline(String web_headline) {
        this.web_headline = web_headline;
    }

    public ArrayList<ImageModel> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<ImageModel> videos) {
        this.videos = videos;
    }

    public String getNews_abstract() {
        return news_abstract;
    }

    public void setNews_abstract(String news_abstract) {
        this.news_abstract = news_abstract;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Returns "0" whenever StringUtil.isEmpty is true, for example for null or "", and otherwise
     * the raw text, such as "12"; the value is never parsed here.
     */
    public String getNum_like() {
        return StringUtil.isEmpty(num_like) ? "0" : num_like;
    }

    public void setNum_like(String num_like) {
        this.num_like = num_like;
    }

    public String getNum_comment() {
        return StringUtil.isEmpty(num_comment) ? "0" : num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public ArrayList<NewsSubContentModel> getSub_content() {
        return sub_content;
    }

    public void setSub_content(ArrayList<NewsSubContentModel> sub_content) {
        this.sub_content = sub_content;
    }

    public boolean isFromRecentActivity() {
        return isFromRecentActivity;
    }

    public void setFromRecentActivity(boolean isFromRecentActivity) {
        this.isFromRecentActivity = isFromRecentActivity;
    }

    /**
     * Unlike getContent, this returns null when the field is absent, which matters when choosing
     * which body text to display.
     */
    public String getFull_content() {
        return full_content;
    }

    public void setFull_content(String full_content) {
        this.full_content = full_content;
    }

    
    
}
