/*
 * Fetches a SMIL XML document from a given address and turns its first video element into a map of
 * string attributes for a listener. Construction starts the request at once through
 * XMLDocumentNetworkService, with this object as the receiver. The service's normal-request
 * callback then parses the result. It calls the listener's complete method with the map, or its
 * error method when the document, the smil element or the video element is missing. The tag
 * constants serve both as the attribute names read and as the map keys, so the player reads the
 * same keys back.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import com.valroto.android.foxlife.fsapp.core.WebDataService.CallbacksTags;
import com.valroto.android.foxlife.fsapp.core.WebDataService.ServiceHandler;
import com.valroto.android.foxlife.fsapp.core.WebDataService.XMLDocumentNetworkService;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExtractorThePlatform implements XMLDocumentNetworkService.XMLRequestFoxSports {
    public LoadVideoThePlatform callback;
    public String url;
    
    /**
     * A success call carries the attribute map; the error call carries no detail.
     */
    public interface LoadVideoThePlatform{
    	void UrlThePlatformRequestComplete(HashMap<String,String> video);
        void UrlThePlatformRequestError();
    }
    /**
     * Each constant is both the attribute read from the video element and its key in the result
     * map; url_to_share is not read from XML and is added later by
     * GoogleVideoPlayerFOXSports.setGlobalVideo.
     */
    public static String video_tag_type = "type";
    public static String video_tag_channel = "channel";
    public static String video_tag_showName = "categories";
    public static String video_tag_episodeTitle = "title";
    public static String video_tag_url = "src";
    public static String video_tag_url_to_share = "url_to_share";
    
    /**
     * The request starts inside the constructor, so url and callback are assigned before
     * getManifest runs; the listener is called later from the network service.
     */
    public ExtractorThePlatform(LoadVideoThePlatform listener, String url) {
        this.url = url;
        this.callback=listener;
    	getManifest();
    }
    
    /**
     * Creates an instance only to start the request; results reach the caller solely through the
     * listener.
     */
    public static void getFinalURL(LoadVideoThePlatform listener, String url){
        new ExtractorThePlatform(listener,url);
    }
    
    
    public void getManifest() {
        XMLDocumentNetworkService.SetXMLNetworkService(this, url, ServiceHandler.GET, CallbacksTags.Callback_Normal_Request);
    }
    
	@Override
	public void XMLObject_Normal_RequestComplete(Document data) {
        if (data!=null) {
            NodeList nl=data.getElementsByTagName("smil");
            if (nl!=null && nl.getLength()>0) {
                HashMap<String,String> videoTags=new HashMap<String, String>();
                // Only the first smil element and, within it, the first body and first video are
                // read; any further video elements are ignored.
                Element body=(Element)((Element)nl.item(0)).getElementsByTagName("body").item(0);
                Element video=(Element)body.getElementsByTagName("video").item(0);

                if (video!=null) {
                    // DOM getAttribute returns an empty string when guid is absent, which matches
                    // the empty-string fallback in setHash.
                    String guid = video.getAttribute("guid");
                    setHash(videoTags, video, video_tag_type);
                    setHash(videoTags, video, video_tag_channel);
                    setHash(videoTags, video, video_tag_showName);
                    setHash(videoTags, video, video_tag_episodeTitle);
                    setHash(videoTags, video, video_tag_url);
                    videoTags.put("guid", guid);
                    callback.UrlThePlatformRequestComplete(videoTags);
                } else {
                    // With no video element, a ref element is taken as the error description; its
                    // title goes to analytics only when the listener is the ads manager, whose
                    // context sendTrack needs.
                    Element error=(Element)body.getElementsByTagName("ref").item(0);
                    if (error!=null && callback instanceof VideoPlayerAdsManagerFOXSports)
                        VideoPlayerAnalytics.sendTrack(((VideoPlayerAdsManagerFOXSports) callback).context,  GoogleVideoPlayerFOXSports.appTag, "error",error.getAttribute("title"));
                    callback.UrlThePlatformRequestError();
                }
            } else {
                callback.UrlThePlatformRequestError();
            }
        }
        else {
            callback.UrlThePlatformRequestError();
        }
        
	}

    /**
     * getManifest requests with Callback_Normal_Request, and only XMLObject_Normal_RequestComplete
     * does any work; this and the remaining interface callbacks do nothing.
     */
    @Override
    public void XMLObject_Top_RequestComplete(Document data) {
        
        
    }

    @Override
    public void XMLObject_Bottom_RequestComplete(Document data) {
        
        
    }
    
    
    /**
     * Always writes the key, storing an empty string when the attribute is missing; for example, a
     * video without a categories attribute yields categories -> "", so all five tag keys exist
     * after a successful parse.
     */
    public void setHash(HashMap<String,String> hash,Element element, String name){
        if (element.hasAttribute(name)) {
            hash.put(name, element.getAttribute(name));
        } else {
            hash.put(name, "");
        }
    }

    @Override
    public void XMLObject_No_Request() {
        
        
    }


    @Override
    public void XMLObject_DefaultConfiguration_RequestComplete(Document data) {
        
        
    }


    @Override
    public void XMLObject_Debug_RequestComplete(Document data) {
        
        
    }


    @Override
    public void XMLObject_ParseChannels_RequestComplete(Document data) {
        
        
    }
    
    @Override
    public void XMLObject_UpdateList_RequestComplete(Document data) {
        
        
    }

}
