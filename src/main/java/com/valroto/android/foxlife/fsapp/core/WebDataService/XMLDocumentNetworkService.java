/*
 * Fetches a reply off the UI thread and parses it into a DOM Document for an XMLRequestFoxSports
 * handler. SetXMLNetworkService builds and executes a new task. doInBackground gets the text from
 * ServiceHandler.makeServiceCall and parses it with getDomElement. onPostExecute then matches the
 * callback tag against CallbacksTags to choose the handler method. Unlike the JSON array service,
 * a failed fetch or parse is passed to the matched method as null rather than routed to a
 * no-request callback.
 */
package com.valroto.android.foxlife.fsapp.core.WebDataService;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDocumentNetworkService extends AsyncTask<Void, Void, Document>
{
	private String XMLUrl;
	private int methodType;
	private XMLRequestFoxSports handlerXML;
	/**
	 * Must be non-null when onPostExecute runs; a value matching no CallbacksTags entry means no
	 * handler method is called.
	 */
	private String callback;
	/**
	 * Null when the four-argument SetXMLNetworkService is used, and passed straight to
	 * makeServiceCall.
	 */
	private ArrayList<NameValuePair> params;
	
	
	public XMLDocumentNetworkService(XMLRequestFoxSports handlerXML, String XMLUrl, int methodType, ArrayList<NameValuePair> params,  String callback) {
		this.XMLUrl = XMLUrl;
		this.methodType = methodType;
		this.handlerXML = handlerXML;  
		this.callback = callback;
		this.params = params;
	}
	
	
	//Static Methods for XMLObject Service
		public static void SetXMLNetworkService(XMLRequestFoxSports handlerXML, String XMLUrl, int methodType, ArrayList<NameValuePair> params, String callback) {
			
			//Initialize Service whit parameters
			XMLDocumentNetworkService XMLService = new XMLDocumentNetworkService(handlerXML, XMLUrl, methodType, params, callback);
			// Each call starts its own task, because an AsyncTask instance cannot be executed
			// twice.
			XMLService.execute();
		}
		
		
		public static void SetXMLNetworkService(XMLRequestFoxSports handlerXML, String XMLUrl, int methodType, String callback) {
			//Initialize Service
			XMLDocumentNetworkService XMLService = new XMLDocumentNetworkService(handlerXML, XMLUrl, methodType, null, callback);
			XMLService.execute();
		}

	//XMLObject Methods and XMLRequestClient
		protected Document doInBackground(Void... arg0) {
			
			Document doc = null;

			Log.d("XMLParser", XMLUrl );
			
            // Runs on the background thread, so the network call stays off the UI thread; a null
            // reply skips parsing and returns null.
            String xml = ServiceHandler.makeServiceCall(XMLUrl, methodType, params);

	         if (xml != null) {
	        	 try {
	        		 // getDomElement already logs parse failures and returns null, so doc stays
	        		 // null in that case.
	        		 doc = getDomElement(xml); 
				} catch (Exception e) {
					e.printStackTrace();
				}
	         } else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
            
            return doc;
		}
		
		
		
		@Override
        protected void onPostExecute(Document result) {
			
			 if (callback.equals(CallbacksTags.Callback_debug))
			 {
				 // Both branches pass the result as it is, so the handler must accept a null
				 // Document for failed requests.
				 if (result != null)
					 handlerXML.XMLObject_Debug_RequestComplete(result);
				 else
					 handlerXML.XMLObject_Debug_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_Top_Request))
			 {
				 if (result != null)
					 handlerXML.XMLObject_Top_RequestComplete(result);
				 else
					 handlerXML.XMLObject_Top_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_Normal_Request))
			 {
				 if (result != null)
					 handlerXML.XMLObject_Normal_RequestComplete(result);
				 else
					 handlerXML.XMLObject_Normal_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_Bottom_Request))
			 {
				 if (result != null)
					 handlerXML.XMLObject_Bottom_RequestComplete(result);
				 else
					 handlerXML.XMLObject_Bottom_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_Channels_Parse))
			 {
				 if (result != null)
					 handlerXML.XMLObject_ParseChannels_RequestComplete(result);
				 else
					 handlerXML.XMLObject_ParseChannels_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_default_configuration))
			 {
				 if (result != null)
					 handlerXML.XMLObject_DefaultConfiguration_RequestComplete(result);
				 else
					 handlerXML.XMLObject_DefaultConfiguration_RequestComplete(null);
			 }
			 
			 if (callback.equals(CallbacksTags.Callback_Update_List))
			 {
				 if (result != null)
					 handlerXML.XMLObject_UpdateList_RequestComplete(result);
				 else
					 handlerXML.XMLObject_UpdateList_RequestComplete(null);
			 }
		}


		/**
		 * Getting XML DOM element
		 * */
		
		
		public Document getDomElement(String xml){
			
	        Document doc = null;
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        // Do not resolve external entities; parsers without these features keep their defaults
	        try {
	                // Turning off external general and parameter entities keeps the parser from
	                // fetching or expanding outside content named in the reply. A parser that
	                // lacks a feature throws ParserConfigurationException, which is logged, and
	                // parsing continues with its defaults.
	                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (ParserConfigurationException e) {
	                Log.e("Error: ", e.getMessage());
	            }
	        try {
	             
	                DocumentBuilder db = dbf.newDocumentBuilder();
	                // The string is wrapped in a character stream, so the reply is parsed as
	                // already-decoded characters rather than bytes.
	                InputSource is = new InputSource();
	                is.setCharacterStream(new StringReader(xml));
	                doc = db.parse(is); 
	 
	            } catch (ParserConfigurationException e) {
	                Log.e("Error: ", e.getMessage());
	                // Each failure, whether builder setup, malformed XML or a read error, is
	                // logged and returns null, because doc was never assigned.
	                return doc;
	            } catch (SAXException e) {
	                Log.e("Error: ", e.getMessage());
	                    return doc;
	            } catch (IOException e) {
	                    Log.e("Error: ", e.getMessage());
	                return doc;
	            }
	            
	            return doc;
	    }
	//XMLRequestClient
	public interface XMLRequestFoxSports {
		public void XMLObject_Top_RequestComplete(Document response);
		public void XMLObject_Normal_RequestComplete(Document response);
		public void XMLObject_Bottom_RequestComplete(Document response);
		public void XMLObject_Debug_RequestComplete(Document response); 
		public void XMLObject_No_Request(); 
		public void XMLObject_ParseChannels_RequestComplete(Document response); 
		public void XMLObject_DefaultConfiguration_RequestComplete(Document response); 
		public void XMLObject_UpdateList_RequestComplete(Document response); 
	}
}
