/*
 * Sends page, chapter, click, search and custom-variable tags through the ATTag/ATParams library.
 * Each tag method builds a fresh ATParams, fills page, level2, click or search fields, and ends
 * with xt_sendTag. tagPage, tagCustomVariable, tagSearch and setOfflineModeRequired first call
 * ATTag.init and set the log domain, storing the result in the shared static attag. The other
 * methods skip that step.
 */
package com.selsadex.tnp.apis.http;

import android.content.Context;
import android.util.Log;

import com.at.ATParams;
import com.at.ATTag;

import java.util.HashMap;
import java.util.Map;

public class ATTaggingsHelper {

	/**
	 * Holds the instance from the most recent ATTag.init call; each initialising method overwrites
	 * it.
	 */
	private static ATTag attag = null;

	public static void tagPage(Context context, String pageTitle, String level2) {
		try {
			attag = ATTag.init(context, "YOUR_LOG_ID", "YOUR_SITE_ID");
			attag.setLogDomain(".ati-host.net");
			ATParams atp = new ATParams(); //creates a new ATParams object
			atp.setPage(pageTitle);
			if(level2!=null)
				atp.setLevel2(level2);
			atp.xt_sendTag();
			Log.d("TaggingAt", pageTitle+"---"+level2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void tagChapter(Context context, String chapter,
			String categoryTitle, String level2) {

		// Unlike tagPage, no init or log domain is set here before sending.
		ATParams atp = new ATParams(); //creates a new ATParams object
		// Joins the category and chapter with "::", so "Sport" and "Ch1" give "Sport::Ch1".
		atp.setPage(categoryTitle+ "::"+ chapter);
		if(level2!=null)
			atp.setLevel2(level2);
		atp.xt_sendTag();

	}

	public static void tagCustomVariable(Context context,
			String contentCategoryTitle, String contentTitle,
			String articleTitle, String articleURL, String articleType,
			String pagination, String contributorName, boolean isPremiumUser,
			boolean isBookmarked) {

		Map<String, String> customVariables = new HashMap<String,String>();
		customVariables.put("1", articleTitle);
		customVariables.put("2", articleURL);
		customVariables.put("3", articleType);
		customVariables.put("4", pagination);
		customVariables.put("5", contributorName);
		// Booleans become "1" for true and "2" for false.
		customVariables.put("6", isPremiumUser ? "1":"2");
		customVariables.put("7", isBookmarked ? "1":"2");
		attag = ATTag.init(context, "YOUR_LOG_ID", "YOUR_SITE_ID");
		attag.setLogDomain(".ati-host.net");
		ATParams atp = new ATParams(); //creates a new ATParams object

		atp.setPage(contentCategoryTitle);
		// HashMap order is unspecified, so criteria 1 to 7 may be set in any order.
		for (String key : customVariables.keySet()){
			atp.setCustomCritera(key, customVariables.get(key));
		}
		atp.setLevel2(contentTitle);
		atp.xt_sendTag();

	}

	public static void tagAction(Context context, String action, String articleTitle, String contentTitle, String level2) {
		
		ATParams atp = new ATParams(); //creates a new ATParams object
		// The click name is built as articleTitle::contentTitle::action, and its type is always
		// action.
		atp.xt_click(level2,articleTitle+ "::"+ contentTitle + "::"+ action, ATParams.clicType.action);
		atp.xt_sendTag();

	}

	public static void tagClicks(Context context, String events, String contentTitle, String categoryTitle, ATParams.clicType click) {

		ATParams atp = new ATParams();

		// An empty category sends the events unprefixed. A null categoryTitle throws
		// NullPointerException, which is not caught.
		if (categoryTitle.equals(""))
			atp.xt_click(contentTitle, events, click);
		else
			atp.xt_click(contentTitle, categoryTitle+ "::"+ events, click);

		atp.xt_sendTag();

	}
	public static void setOfflineModeRequired(Context context) {
		attag = ATTag.init(context, "YOUR_LOG_ID", "YOUR_SITE_ID");
		attag.setLogDomain(".ati-host.net");
		attag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
	}

	public static void sendNow(Context context) {
		// Static call; the context argument is not used.
		ATTag.sendNow();
	}

	public static void tagSearch(Context context, String pageName, String level2, String keywords, String numberOfHits) {
		try {
			attag = ATTag.init(context, "YOUR_LOG_ID", "YOUR_SITE_ID");
			attag.setLogDomain(".ati-host.net");
			ATParams atp = new ATParams(); //creates a new ATParams object
			atp.setPage(pageName);
			if(level2!=null)
				atp.setLevel2(level2);
			atp.setSearchEngineKeywords(keywords, numberOfHits);
			atp.xt_sendTag();
			Log.d("TaggingAt", pageName+"---"+level2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
