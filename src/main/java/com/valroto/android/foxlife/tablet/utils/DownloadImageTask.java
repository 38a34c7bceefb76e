/*
 * Downloads one image over HTTP on a background thread and puts it into an ImageView on the UI
 * thread, optionally storing it in the application's disk cache. The URL arrives as the first
 * execute argument and is kept in a field, so onPostExecute can build the cache key from it with
 * encodeURL, the key function callers use to read the cache. Non-OK responses are retried through
 * their last Location header. Any failure ends with a null bitmap, which leaves the view
 * unchanged.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class DownloadImageTask  extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Off by default; when true, a successful download is also written to the disk cache.
	 */
	public boolean       useCache = false;
	ImageView image;
	private String       url;

	public DownloadImageTask(ImageView image)                      {
	    this.image = image;
	}

	public ImageView getImage() {
		return 	image;
	}

	public String getURL() {
		return url;
	}

	public void setUseCache(boolean cache) {
		useCache = cache;
	}

	public boolean getUseCache(){
		return useCache;
	}


	protected Bitmap doInBackground(String... urls)    {
		// Only the first URL is used; any extra arguments are ignored.
		url        = urls[0];
		Bitmap bmp = null;
		try                                                      {
			bmp = downloadBitmap(url);
		}                                                        catch (Exception e) {
			if (e.getMessage() != null ) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else
				Log.e("Error", "download task, catch doInBakcground");
		}
		
		return bmp;
	}

    protected void onPostExecute(Bitmap result)      {
    	// A null result leaves the image as it was, for example the placeholder set by the caller.
    	if (result != null) {
    		if (getUseCache()){
    			String cacheKey = encodeURL(url);
    			FoxlifeApplication.diskImageCache.put(cacheKey, result);
    		}
	    	image.setImageBitmap(result);
    	}
    }
    
    private static Bitmap downloadBitmap(String url) {
        // AndroidHttpClient is not allowed to be used from the main thread
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        // Spaces are percent-encoded; other characters are passed on as given.
        final HttpGet          getRequest = new HttpGet(url.replace(" ", "%20"));
                                           
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode  = response.getStatusLine().getStatusCode();
            // Any non-200 status is retried with the value of the last Location header through a
            // recursive call that opens its own client; without that header, the result is null.
            if (statusCode != HttpStatus.SC_OK)              {
                // Follow the last Location header, if any
                Header[] headers = response.getHeaders("Location");

                if (headers != null && headers.length != 0) {
                    String newUrl = headers[headers.length - 1].getValue();
                    return downloadBitmap(newUrl);
                } else
                    return null;

            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null)                              {
                InputStream inputStream = null;
                try                                          {
                    inputStream = entity.getContent(); 
                    // decodeStream returns null for data it cannot decode; the finally block
                    // closes the stream and consumes the entity either way.
                    return BitmapFactory.decodeStream(inputStream);
                } finally                                    {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e)  {
        	// On any error, the request is aborted and the method falls through to return null.
        	getRequest.abort();
        }                                                    finally {
            if (client != null) {
                // The client is closed on every path, including the return from a recursive
                // redirect.
                client.close();
            }
        }
 
        return null;
    }
    
    public static String encodeURL(String url)           {
		String key = url;
		// For a 100-character URL, only characters from index 36 on are kept; then each run of
		// non-alphanumeric characters becomes one hyphen, so "/img/pic 1.jpg" becomes
		// "-img-pic-1-jpg".
		if (url.length() > 64) key = key.substring(url.length() - 64);
		key = key.replaceAll("[^a-zA-Z0-9]+", "-");
		return  key;
	}
}
