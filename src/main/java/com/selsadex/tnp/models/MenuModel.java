/*
 * Holds four lists of MenuLeftModel entries, each filled by Gson from the JSON key given in its
 * SerializedName annotation. A key missing from the JSON leaves its list null, so callers must
 * check before iterating. The getters return the stored lists themselves, so a caller's changes to
 * a list alter this model.
 */
package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuModel {
    
    @SerializedName("News")
	private ArrayList<MenuLeftModel> news;
    
    @SerializedName("Sports")
    private ArrayList<MenuLeftModel> sports;
    
    @SerializedName("Entertainment")
    private ArrayList<MenuLeftModel> entertainments;
    
    /**
     * The JSON key contains a space, so only the annotation can map it; the field name plays no
     * part in matching.
     */
    @SerializedName("Cool Stuff")
    private ArrayList<MenuLeftModel> collStuffs;
    
    
	public ArrayList<MenuLeftModel> getSports() {
		return sports;
	}

	public void setSports(ArrayList<MenuLeftModel> sports) {
		this.sports = sports;
	}

	public ArrayList<MenuLeftModel> getNews() {
		return news;
	}

	public void setNews(ArrayList<MenuLeftModel> news) {
		this.news = news;
	}

	public ArrayList<MenuLeftModel> getEntertainments() {
		return entertainments;
	}

	public void setEntertainments(ArrayList<MenuLeftModel> entertainments) {
		this.entertainments = entertainments;
	}

	public ArrayList<MenuLeftModel> getCollStuffs() {
		return collStuffs;
	}

	public void setCollStuffs(ArrayList<MenuLeftModel> collStuffs) {
		this.collStuffs = collStuffs;
	}
	
	
	
}
