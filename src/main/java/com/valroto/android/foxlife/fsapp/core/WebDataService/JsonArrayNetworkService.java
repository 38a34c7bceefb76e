/*
 * Runs one HTTP request off the UI thread, parses the reply as a JSON array and hands it to a
 * JsonRequestFoxSports handler. A static SetJsonNetworkService call builds a fresh task and
 * executes it. doInBackground fetches the text through ServiceHandler.makeServiceCall and parses
 * it. onPostExecute then runs on the UI thread, matches the callback tag against CallbacksTags and
 * calls the corresponding handler method. A null or empty array goes to JsonArray_No_Request
 * instead.
 */
package com.valroto.android.foxlife.fsapp.core.WebDataService;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayNetworkService extends AsyncTask<Void, Void, JSONArray>
{
	private String jsonUrl;
	/**
	 * Passed unchanged to ServiceHandler.makeServiceCall, which decides how to use it.
	 */
	private int methodType;
	private JsonRequestFoxSports handlerJson;
	/**
	 * Compared with CallbacksTags values in onPostExecute, so it must be non-null there because
	 * equals is called on it; a tag matching none of them means no handler method runs.
	 */
	private String callback;
	/**
	 * May be null, as the four-argument SetJsonNetworkService passes; the debug log of the joined
	 * parameters is then skipped.
	 */
	private ArrayList<NameValuePair> params;

	public JsonArrayNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, ArrayList<NameValuePair> params,  String callback) {
		this.jsonUrl = jsonUrl;
		this.methodType = methodType;
		this.handlerJson = handlerJson;
		this.callback = callback;
		this.params = params;
	}


	//Static Methods for JSONArray Service
	public static void SetJsonNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, ArrayList<NameValuePair> params, String callback) {

		//Initialize Service whit parameters
		JsonArrayNetworkService jsonService = new JsonArrayNetworkService(handlerJson, jsonUrl, methodType, params, callback);
		// A new task is created per call because an AsyncTask instance can only be executed once.
		jsonService.execute();
	}

	public static void SetJsonNetworkService(JsonRequestFoxSports handlerJson, String jsonUrl, int methodType, String callback) {
		//Initialize Service
		JsonArrayNetworkService jsonService = new JsonArrayNetworkService(handlerJson, jsonUrl, methodType, null, callback);
		jsonService.execute();
	}

	//JService Methods and JRequestClient
	protected JSONArray doInBackground(Void... arg0) {
		JSONArray jsonObj = null;

		Log.d("----->jsonUrl", jsonUrl);

		if(params !=null)
			Log.d("----->jsonUrl", callback+ " [--] " +TextUtils.join("&", params).toString());

		// Making a request to url and getting response
		String jsonStr = ServiceHandler.makeServiceCall(jsonUrl, methodType, params);
		if (jsonStr != null) {
			try {
				jsonObj = new JSONArray(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return jsonObj;
	}



	@Override
	protected void onPostExecute(JSONArray result) {

		// Do anything with response..
		if(result!=null)
		{
			// Both a null result and an empty array, for example a reply of [], end in
			// JsonArray_No_Request, so the handler methods below only receive arrays with at least
			// one element.
			if (result.length() >0)
			{
				if (callback.equals(CallbacksTags.Callback_debug))
				{
					// result is already non-null here, so the handler receives the parsed array;
					// the tag checks are separate ifs, but with the CallbacksTags values as they
					// stand all seven are distinct, so at most one fires.
					if (result != null)
						handlerJson.JsonArray_Debug_RequestComplete(result);
					else
						handlerJson.JsonArray_Debug_RequestComplete(new JSONArray());
				}

				if (callback.equals(CallbacksTags.Callback_Top_Request))
				{
					if (result != null)
						handlerJson.JsonArray_Top_RequestComplete(result);
					else
						handlerJson.JsonArray_Top_RequestComplete(new JSONArray());
				}

				if (callback.equals(CallbacksTags.Callback_Normal_Request))
				{
					if (result != null)
						handlerJson.JsonArray_Normal_RequestComplete(result);
					else
						handlerJson.JsonArray_Normal_RequestComplete(new JSONArray());
				}

				if (callback.equals(CallbacksTags.Callback_Bottom_Request))
				{
					if (result != null)
						handlerJson.JsonArray_Bottom_RequestComplete(result);
					else
						handlerJson.JsonArray_Bottom_RequestComplete(new JSONArray());
				}

				if (callback.equals(CallbacksTags.Callback_Channels_Parse))
				{
					if (result != null)
						handlerJson.JsonArray_ParseChannels_RequestComplete(result);
					else
						handlerJson.JsonArray_ParseChannels_RequestComplete(new JSONArray());
				}

				if (callback.equals(CallbacksTags.Callback_default_configuration))
				{
					if (result != null)
						handlerJson.JsonArray_DefaultConfiguration_RequestComplete(result);
					else
						handlerJson.JsonArray_DefaultConfiguration_RequestComplete(new JSONArray());
				}
				
				if (callback.equals(CallbacksTags.Callback_Update_List))
				{
					if (result != null)
						handlerJson.JsonArray_UpdateList_RequestComplete(result);
					else
						handlerJson.JsonArray_UpdateList_RequestComplete(new JSONArray());
				}
			}
			else
			{
				handlerJson.JsonArray_No_Request();
			}
		}
		else
		{
			handlerJson.JsonArray_No_Request();
		}
	}



	//Interface to comunicate events whit the core activity
	public interface JsonRequestFoxSports {
		public void JsonArray_Top_RequestComplete(JSONArray response);
		public void JsonArray_Normal_RequestComplete(JSONArray response);
		public void JsonArray_Bottom_RequestComplete(JSONArray response);
		public void JsonArray_Debug_RequestComplete(JSONArray response); 
		public void JsonArray_No_Request(); 
		public void JsonArray_ParseChannels_RequestComplete(JSONArray response); 
		public void JsonArray_DefaultConfiguration_RequestComplete(JSONArray response); 
		public void JsonArray_UpdateList_RequestComplete(JSONArray response); 
	}

}
