/*
 * Holds the string tags callers pass to the network services; each service's onPostExecute
 * compares its callback field with these values using equals to pick which handler method receives
 * the result.
 */
package com.valroto.android.foxlife.fsapp.core.WebDataService;

public class CallbacksTags {
	
	public static String Callback_Top_Request = "Callback_Top_Request";
	public static String Callback_Normal_Request = "Callback_Normal_Request";
	public static String Callback_Bottom_Request = "Callback_Bottom_Request";
	public static String Callback_default_configuration = "Callback_default_configuration";
	public static String Callback_debug = "Callback_debug";
	public static String Callback_Channels_Parse = "Callback_Channels_Parse";
	public static String Callback_Update_List = "Callback_Update_List";
	
}
