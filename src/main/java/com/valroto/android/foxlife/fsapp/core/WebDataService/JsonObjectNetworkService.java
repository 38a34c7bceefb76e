package com.valroto.android.foxlife.fsapp.core.WebDataService;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class facilitate the requests to services JSONObject
 * 
 */
public class JsonObjectNetworkService extends AsyncTask<Void, Void, JSONObject>
{
	/*** Request URL */
	private String jsonUrl;
	
	/*** HTTP Method Type, GET, POST, etc.*/
	private int methodType;
	
	/***  Handler to communicate between activities this class (service client)*/
	private JsonRequestFoxSports handlerJson;
	
	/*** A callback tag. */
	private String callback;
	
	/*** A list of key-value parameters. */
	private ArrayList<NameValuePair> params;


	/**
	 * params may be null; the four-argument helper passes null.
	 */
	public JsonObjectNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, ArrayList<NameValuePair> params,  String callback) {
		this.jsonUrl = jsonUrl;
		this.methodType = methodType;
		this.handlerJson = handlerJson;
		this.callback = callback;
		this.params = params;
	}

	//Static Methods for JSONObject Service
	
	/*** 
	 * Client Async call for deliver JSONObjects.
	 * @param handlerJson
	 * @param jsonUrl
	 * @param methodType
	 * @param params
	 * @param callback
	 */
	public static void SetJsonNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, ArrayList<NameValuePair> params, String callback) {

		//Initialize Service whit parameters
		JsonObjectNetworkService jsonService = new JsonObjectNetworkService(handlerJson, jsonUrl, methodType, params, callback);
		// A new task is created per call because an AsyncTask instance runs only once.
		jsonService.execute();
	}

	/*** 
	 * Client Async call for deliver JSONObjects.
	 * @param handlerJson
	 * @param jsonUrl
	 * @param methodType
	 * @param callback
	 */
	public static void SetJsonNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, String callback) {
		//Initialize Service
		JsonObjectNetworkService jsonService = new JsonObjectNetworkService(handlerJson, jsonUrl, methodType, null, callback);
		jsonService.execute();
	}

	//JService Methods and JRequestClient
	@Override
	protected JSONObject doInBackground(Void... arg0) {
		JSONObject jsonObj = null;

		Log.d("jsonUrl", jsonUrl);

		if(params !=null)
			Log.d("jsonUrl", TextUtils.join("&", params).toString());

		// Making a request to url and getting response
		String jsonStr = ServiceHandler.makeServiceCall(jsonUrl, methodType, params);

		if (jsonStr != null) {
			try {
				// A top-level array or a malformed body throws JSONException, leaving jsonObj
				// null.
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return jsonObj;
	}



	/**
	 * Unlike the array service, there is no empty check and JSONObject_No_Request is not called. A
	 * failed request reaches the matching handler as an empty JSONObject, so handlers see failure
	 * only as an object with no keys.
	 */
	@Override
	protected void onPostExecute(JSONObject result) {

		// callback must be non-null. Each tag is tested in turn, and since tags are distinct, at
		// most one handler runs.
		if (callback.equals(CallbacksTags.Callback_debug))
		{
			if (result != null)
				handlerJson.JSONObject_Debug_RequestComplete(result);
			else
				handlerJson.JSONObject_Debug_RequestComplete(new JSONObject());
		}

		if (callback.equals(CallbacksTags.Callback_Top_Request))
		{
			if (result != null)
				handlerJson.JSONObject_Top_RequestComplete(result);
			else
				handlerJson.JSONObject_Top_RequestComplete(new JSONObject());
		}

		if (callback.equals(CallbacksTags.Callback_Normal_Request))
		{
			if (result != null)
				handlerJson.JSONObject_Normal_RequestComplete(result);
			else
				handlerJson.JSONObject_Normal_RequestComplete(new JSONObject());
		}

		if (callback.equals(CallbacksTags.Callback_Bottom_Request))
		{
			if (result != null)
				handlerJson.JSONObject_Bottom_RequestComplete(result);
			else
				handlerJson.JSONObject_Bottom_RequestComplete(new JSONObject());
		}

		if (callback.equals(CallbacksTags.Callback_Channels_Parse))
		{
			if (result != null)
				handlerJson.JSONObject_ParseChannels_RequestComplete(result);
			else
				handlerJson.JSONObject_ParseChannels_RequestComplete(new JSONObject());
		}

		if (callback.equals(CallbacksTags.Callback_default_configuration))
		{
			if (result != null)
				handlerJson.JSONObject_DefaultConfiguration_RequestComplete(result);
			else
				handlerJson.JSONObject_DefaultConfiguration_RequestComplete(new JSONObject());
		}
		
		if (callback.equals(CallbacksTags.Callback_Update_List))
		{
			if (result != null)
				handlerJson.JSONObject_UpdateList_RequestComplete(result);
			else
				handlerJson.JSONObject_UpdateList_RequestComplete(new JSONObject());
		}

	}


	//Interface to comunicate events whit the core activity
	/***
	 * Interface that represent type of callbacks for deliver JSONObjects 
	 *
	 */
	public interface JsonRequestFoxSports {
		public void JSONObject_Top_RequestComplete(JSONObject response);
		public void JSONObject_Normal_RequestComplete(JSONObject response);
		public void JSONObject_Bottom_RequestComplete(JSONObject response);
		public void JSONObject_Debug_RequestComplete(JSONObject response); 
		public void JSONObject_No_Request(); 
		public void JSONObject_ParseChannels_RequestComplete(JSONObject response); 
		public void JSONObject_DefaultConfiguration_RequestComplete(JSONObject response); 
		public void JSONObject_UpdateList_RequestComplete(JSONObject response); 
	}

}
