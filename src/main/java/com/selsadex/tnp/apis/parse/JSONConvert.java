/*
 * Turns server reply strings into values and model objects. Most methods parse the reply with
 * org.json, pick one envelope field (status, message, data, user, action, point), and hand that
 * field's JSON text to Gson with a concrete class or a TypeToken type. A JSONException is usually
 * printed, and the method returns its starting default. That default differs by method: an empty
 * list, a fresh model, "", false or null, so callers must check the contract of the method they
 * use. Gson errors are caught only by parseGetMyTNP and parseMyTNPDetail; elsewhere they reach the
 * caller.
 */
package com.selsadex.tnp.apis.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selsadex.tnp.models.AdsModel;
import com.selsadex.tnp.models.BackgroundModel;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.models.FacebookUser;
import com.selsadex.tnp.models.GameModel;
import com.selsadex.tnp.models.LeaderboardModel;
import com.selsadex.tnp.models.ManageDevicesModel;
import com.selsadex.tnp.models.MenuLeftModel;
import com.selsadex.tnp.models.MenuModel;
import com.selsadex.tnp.models.MyTNPBannerModel;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.models.RecentActivityModel;
import com.selsadex.tnp.models.ResponseModel;
import com.selsadex.tnp.models.RewardsModel;
import com.selsadex.tnp.models.TipOffModel;
import com.selsadex.tnp.models.UserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class JSONConvert {

    /**
     * Keys read from the reply envelope. status is a boolean flag, and data holds the payload
     * object or array. message is plain text except in parseRegisterResponse, which expects an
     * array.
     */
    public static final String PARAM_RESPONSE_STATUS = "status";
    public static final String PARAM_RESPONSE_MESSAGE = "message";
    public static final String PARAM_RESPONSE_DATA = "data";
    public static final String PARAM_RESPONSE_USER = "user";
    public static final String PARAM_RESPONSE_SERVICE = "service";
    public static final String PARAM_RESPONSE_ACTION = "action";

    /**
     * Optional key carrying the points a call awarded; VolleyListener checks it on every
     * successful reply.
     */
    public static final String PARAM_RESPONSE_POINT = "point";
    
    

    /**
     * getBoolean accepts a JSON boolean or the strings "true"/"false". A missing key, any other
     * value or invalid JSON gives false.
     */
    public static boolean isResponseSuccess(String response) {
        boolean isSuccess = false;
        try {
            JSONObject jObject = new JSONObject(response);
            isSuccess = jObject.getBoolean(PARAM_RESPONSE_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * getString turns any non-null value into text, so a boolean status comes back as "true" or
     * "false". A missing key or invalid JSON gives "".
     */
    public static String getStatus(String response) {
        String status = "";
        try {
            JSONObject jObject = new JSONObject(response);
            status = jObject.getString(PARAM_RESPONSE_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    
    
    /**
     * A missing key or invalid JSON returns 0 without logging. The value may be a number or a
     * numeric string, so 25 and "25" both give 25. A non-integer such as "2.5" makes parseInt
     * throw NumberFormatException, which is not caught here.
     */
    public static int getPoints(String response) {
        int point = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            if (jObject.has(PARAM_RESPONSE_POINT)) {
                point = Integer.parseInt(jObject.getString(PARAM_RESPONSE_POINT));
            }

        } catch (JSONException e) {

        }
        return point;
    }

    /**
     * Returns "" when message is absent. A message array, as parseRegisterResponse expects, is
     * coerced to its JSON text.
     */
    public static String getMessage(String response) {
        String message = "";
        try {
            JSONObject jObject = new JSONObject(response);
            message = jObject.getString(PARAM_RESPONSE_MESSAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Same lookup as getMessage but for the service key; "" when absent or when the reply is not a
     * JSON object.
     */
    public static String getServiceFlag(String response) {
        String message = "";
        try {
            JSONObject jObject = new JSONObject(response);
            message = jObject.getString(PARAM_RESPONSE_SERVICE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
    
    /**
     * Same lookup for the action key; "" when absent or when the reply is not a JSON object.
     */
    public static String getAction(String response) {
        String message = "";
        try {
            JSONObject jObject = new JSONObject(response);
            message = jObject.getString(PARAM_RESPONSE_ACTION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    

    /**** Below are model's action to parse ****/

    /**
     * Parse list of recent activity
     * 
     * @param response
     * @return
     */
    public static ArrayList<RecentActivityModel> parseListRecentActivity(String response) {
        ArrayList<RecentActivityModel> arrRecentActivityModels = new ArrayList<RecentActivityModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            // data must be a JSON array; if it is missing or is an object, the empty list created
            // above is returned. Its text is then re-read by Gson, which maps each element by
            // field name.
            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, which a plain
            // ArrayList.class would lose, so elements become RecentActivityModel objects rather
            // than generic maps.
            Type typeOfList = new TypeToken<ArrayList<RecentActivityModel>>() {}.getType();
            arrRecentActivityModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrRecentActivityModels;
    }

    /**
     * Parse list of News
     * 
     * @param response
     * @return
     */
    public static ArrayList<NewsModel> parseListNews(String response) {
        ArrayList<NewsModel> arrNewsModels = new ArrayList<NewsModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<NewsModel>>() {}.getType();

            arrNewsModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return arrNewsModels;
    }

    /**
     * Parse News Details
     * 
     * @param response
     * @return
     */
    public static NewsModel parseNewsDetails(String response) {
        NewsModel newsModel = new NewsModel();
        try {
            JSONObject jObject = new JSONObject(response);
            // data is a single object here. If it is missing, the empty NewsModel created above is
            // returned rather than null.
            JSONObject jData = jObject.getJSONObject(PARAM_RESPONSE_DATA);

            Gson gson = new Gson();
            newsModel = gson.fromJson(jData.toString(), NewsModel.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsModel;
    }

    /**
     * Parse Background
     * 
     * @param response
     * @return
     */
    public static BackgroundModel parseBackground(String response) {
        BackgroundModel backgroundModel = new BackgroundModel();
        try {
            JSONObject jObject = new JSONObject(response);

            Gson gson = new Gson();
            // Maps the whole top-level object, not a data field. The JSONObject step only rejects
            // text that is not a JSON object, and in that case an empty BackgroundModel is
            // returned.
            backgroundModel = gson.fromJson(jObject.toString(), BackgroundModel.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backgroundModel;
    }

    /**
     * Parse list of Game
     * 
     * @param response
     * @return
     */
    public static ArrayList<GameModel> parseListGames(String response) {
        // As in the other data-array parsers, an empty data array yields an empty list, and a
        // field absent from an element is not set by Gson.
        ArrayList<GameModel> arrGameModels = new ArrayList<GameModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();
            Type typeOfList = new TypeToken<ArrayList<GameModel>>() {}.getType();
            arrGameModels = gson.fromJson(jsonData.toString(), typeOfList);
         
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrGameModels;
    }

    /**
     * Parse list of Rewards
     * 
     * @param response
     * @return
     */
    public static ArrayList<RewardsModel> parseListRewards(String response) {
        ArrayList<RewardsModel> arrRewardsModels = new ArrayList<RewardsModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();
            Type typeOfList = new TypeToken<ArrayList<RewardsModel>>() {}.getType();

            arrRewardsModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrRewardsModels;
    }

    /**
     * Parse list of Manage Devices
     * 
     * @param response
     * @return
     */
    public static ArrayList<ManageDevicesModel> parseListDevices(String response) {
        ArrayList<ManageDevicesModel> arrManageDevicesModels = new ArrayList<ManageDevicesModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<ManageDevicesModel>>() {}.getType();

            arrManageDevicesModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrManageDevicesModels;
    }

    /**
     * Parse User Model
     * 
     * @param response
     * @return
     */
    public static UserModel parseUserModel(String response) {
        UserModel userModel = new UserModel();
        try {
            JSONObject jObject = new JSONObject(response);
            // The user object sits under the user key rather than data; without it a fresh
            // UserModel is returned.
            JSONObject jsonData = jObject.getJSONObject(PARAM_RESPONSE_USER);

            Gson gson = new Gson();
            userModel = gson.fromJson(jsonData.toString(), UserModel.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userModel;
    }

    /**
     * Parse list of Comments
     * 
     * @param response
     * @return
     */
    public static ArrayList<CommentsModel> parseListComments(String response) {
        ArrayList<CommentsModel> arrCommentsModels = new ArrayList<CommentsModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            // Same envelope and element type as parseListMyTNPComments; both map the data array to
            // CommentsModel.
            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            
            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<CommentsModel>>() {}.getType();

            arrCommentsModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrCommentsModels;
    }

    /**
     * Parse list of Ads
     * 
     * @param response
     * @return
     */
    public static ArrayList<AdsModel> parseListAds(String response) {
        ArrayList<AdsModel> arrAdsModels = new ArrayList<AdsModel>();
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            Gson gson = new Gson();
            Type typeOfList = new TypeToken<ArrayList<AdsModel>>() {}.getType();

            arrAdsModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrAdsModels;
    }

    /**
     * Parse Leaderboard
     * 
     * @param response
     * @return
     */
    public static ArrayList<LeaderboardModel> parseLeaderboard(String response) {
        ArrayList<LeaderboardModel> arrLeaderboardModels = new ArrayList<LeaderboardModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            
            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<LeaderboardModel>>() {}.getType();

            arrLeaderboardModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrLeaderboardModels;
    }

    /**
     * Parse List Tip off
     * 
     * @param response
     * @return
     */
    public static ArrayList<TipOffModel> parseListTipoff(String response) {
        ArrayList<TipOffModel> arrTipOffModels = new ArrayList<TipOffModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);

            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<TipOffModel>>() {}.getType();

            arrTipOffModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrTipOffModels;

    }

    /**
     * Parse Tip Off detail
     * 
     * @param response
     * @return
     */
    public static TipOffModel parseDetailTipoff(String response) {
        TipOffModel tipoff = new TipOffModel();
        try {
            JSONObject jsonData = new JSONObject(response).getJSONObject(PARAM_RESPONSE_DATA);

            Gson gson = new Gson();
            // A TypeToken of a non-generic class gives the same Type as TipOffModel.class, so this
            // maps data exactly as a class literal would.
            tipoff = gson.fromJson(jsonData.toString(), new TypeToken<TipOffModel>() {}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tipoff;
    }

    /**
     * Parse Register Response
     * 
     * @param response
     * @return
     */
    public static ResponseModel parseRegisterResponse(String response) {

        boolean status = false;
        String message = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            // status is read before message, so if message is missing or is not an array, the
            // status already read is kept with an empty message.
            status = jsonObject.getBoolean(PARAM_RESPONSE_STATUS);
            JSONArray arrMessage = jsonObject.getJSONArray(PARAM_RESPONSE_MESSAGE);
            // Only the first message is kept, and an empty array throws here and leaves message as
            // "". For example {"status":false,"message":["Email taken","x"]} gives false and
            // "Email taken".
            message = arrMessage.getString(0);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built outside the try, so a non-null ResponseModel is returned even for invalid JSON,
        // holding false and "".
        ResponseModel responseModel = new ResponseModel();
        responseModel.setSuccess(status);
        responseModel.setMessage(message);

        return responseModel;
    }
    
    /**
     * Expects {"meta":{"code":...},"response":{"venues":[{"name":...}]}} and returns venue names
     * in array order. Any code other than 200, or a missing meta, gives an empty list.
     */
    public static List<String> parseFoursquareVenueList(String response) {
        List<String> venueList = new ArrayList<String>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONObject meta = jsonObject.getJSONObject("meta");
            int code = meta.getInt("code");

            if (code == 200) {
                JSONObject jsonResponse = jsonObject.getJSONObject("response");
                JSONArray venues = jsonResponse.getJSONArray("venues");

                for (int i = 0; i < venues.length(); i++) {
                    JSONObject venue = venues.getJSONObject(i);
                    // A venue without a name throws mid-loop, and the catch falls through to
                    // return the names collected before it, so the list can be partial.
                    String name = venue.getString("name");
                    venueList.add(name);
                }

                return venueList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return venueList;

    }

    

    /************************************************************/
    /********************** MyTNP ***********************/

    /**
     * Parse List TNP Banner
     * 
     * @param response
     * @return
     */
    public static ArrayList<MyTNPBannerModel> parseListTNPBanner(String response) {
        ArrayList<MyTNPBannerModel> arrBannerModels = new ArrayList<MyTNPBannerModel>();
        try {

            JSONObject jObject = new JSONObject(response);
            // Same data-array pattern; a missing data key returns the empty list.
            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);

            Gson gson = new Gson();
            Type typeOfList = new TypeToken<ArrayList<MyTNPBannerModel>>() {}.getType();
            arrBannerModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrBannerModels;
    }

    /**
     * Parse Create My TNP
     * 
     * @param response
     * @return
     */
    public static boolean parseCreateMyTNP(String response) {
        boolean status = false;

        try {
            JSONObject jObject = new JSONObject(response);
            // Behaves like isResponseSuccess: false when status is missing, not a boolean, or the
            // JSON is invalid.
            status = jObject.getBoolean(PARAM_RESPONSE_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Parse My TNP model
     * 
     * @param response
     * @return
     */
    public static ArrayList<MyTNPModel> parseGetMyTNP(String response) {
        // Unlike the list parsers above, returns null rather than an empty list. That happens when
        // the JSON is invalid, the status check fails, data is not an array, or Gson cannot map
        // it, so callers must null-check.
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // This call sits outside any try, so it cannot throw the checked JSONException; its result
        // alone decides whether data is read.
        boolean status = JSONUtil.getBoolean(jObject, PARAM_RESPONSE_STATUS);
        if (!status) {
            return null;
        }

        Gson gson = new Gson();
        ArrayList<MyTNPModel> myTnpModels = null;
        Type typeList = new TypeToken<ArrayList<MyTNPModel>>() {}.getType();
        try {
            JSONArray jsonArray = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            myTnpModels = gson.fromJson(jsonArray.toString(), typeList);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return myTnpModels;
    }

    /**
     * Parse My TNP detail
     * 
     * @param response
     * @return
     */
    public static MyTNPModel parseMyTNPDetail(String response) {
        // Same null contract as parseGetMyTNP, with data read as a single object.
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        boolean status = JSONUtil.getBoolean(jObject, PARAM_RESPONSE_STATUS);
        if (!status) {
            return null;
        }

        Gson gson = new Gson();
        MyTNPModel myTnpModel = null;
        try {
            JSONObject jsonData = jObject.getJSONObject(PARAM_RESPONSE_DATA);
            myTnpModel = gson.fromJson(jsonData.toString(), MyTNPModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return myTnpModel;
    }

    /**
     * Parse Like / Unlike My TnP
     * 
     * @param response
     * @return
     */
    public static String parseLikeMyTNP(String response) {
        // Stays null unless the status check passes; otherwise it returns whatever
        // JSONUtil.getString gives for the action key.
        String action = null;
        try {
            JSONObject jObject = new JSONObject(response);
            boolean status = JSONUtil.getBoolean(jObject, PARAM_RESPONSE_STATUS);
            if (status) {
                action = JSONUtil.getString(jObject, PARAM_RESPONSE_ACTION);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return action;
    }

    /**
     * Parse List My TNP comments
     * 
     * @param response
     * @return
     */
    public static ArrayList<CommentsModel> parseListMyTNPComments(String response) {
        ArrayList<CommentsModel> arrCommentsModels = new ArrayList<CommentsModel>();
        try {
            JSONObject jObject = new JSONObject(response);

            // Same as parseListComments: an empty list when data is missing or is not an array.
            JSONArray jsonData = jObject.getJSONArray(PARAM_RESPONSE_DATA);
            
            Gson gson = new Gson();

            Type typeOfList = new TypeToken<ArrayList<CommentsModel>>() {}.getType();

            arrCommentsModels = gson.fromJson(jsonData.toString(), typeOfList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrCommentsModels;
    }

    /************************************************************/
    /********************** END MyTNP ***********************/
    
    public static String updateAvatar(String response){
    	// Stays null unless the status check passes and user is an object; the value then comes
    	// from user.avatar via JSONUtil.getString.
    	String avatar = null;
    	try{
    		JSONObject json = new JSONObject(response);
    		boolean status = JSONUtil.getBoolean(json, PARAM_RESPONSE_STATUS);
    		if(status){
    			JSONObject userObject = json.getJSONObject(PARAM_RESPONSE_USER);
    			avatar = JSONUtil.getString(userObject, "avatar");
    		}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return avatar;
    }
    
    public static FacebookUser getFacebookUser(String responseString){
    	// Maps the whole string with no envelope and no catch, so any Gson parse exception reaches
    	// the caller.
    	Gson gson = new GsonBuilder().create();
    	return gson.fromJson(responseString, FacebookUser.class);
    }
    
    public static List<MenuLeftModel> getMenu(String responseString){
    	Gson gson = new GsonBuilder().create();
    	// Here the reply's top level is itself an array of menu entries, and the TypeToken makes
    	// each element a MenuLeftModel.
    	Type type = new TypeToken<List<MenuLeftModel>>() {}.getType();
    	return gson.fromJson(responseString, type);
    }
    
    public static MenuModel getListMenu(String responseString){
    	Gson gson = new GsonBuilder().create();
    	// Maps the whole reply into one MenuModel; as in getFacebookUser, parse errors reach the
    	// caller.
    	return gson.fromJson(responseString, MenuModel.class);
    }
}
