package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Static, process-wide ad state: one interstitial, plus one banner per context class name. Nothing
 * here guards against concurrent calls.
 */
public class AdsManager extends AdListener {
	/** The tag identifying messages from this app in DDMS logcat. */
	public static final String LOG_TAG = "DfpBannerSample";
	
	private static PublisherInterstitialAd interstitialAd;
	private static Map<String, ToastedAd>  banners        = new HashMap<String, ToastedAd>();

	/**
	 * 0 means no interstitial has been requested yet, so the first call always loads one.
	 */
	private static long lastInterstitialTime = 0;
	public static long showInterstitialTime  = 10000; // 10 seconds
	
	public AdsManager() { }
	
	/**
	 * Adds an Interstitial advertisement to the app, at most once per showInterstitialTime
	 * @param context Context receiving the advertisement
	 */
	public static void addInterstitial(Context context) {
		long currentTimestamp = System.currentTimeMillis();
		// Throttle, for example: last load at 1000 ms and a call at 8000 ms gives 7000 < 10000, so
		// it is skipped; at 12000 ms it loads. Each load replaces the previous interstitial.
		if ( !(lastInterstitialTime != 0 && (currentTimestamp - lastInterstitialTime) < showInterstitialTime) )  {
			lastInterstitialTime = currentTimestamp;
			// Create the interstitial
		    interstitialAd = new PublisherInterstitialAd(context);
		    interstitialAd.setAdUnitId("/YOUR_NETWORK_CODE/your-app/ros/interstitial");
		    // Set your ad listener to begin ad loading!
		    interstitialAd.setAdListener(new InterstitialAdListener());
		    // Create ad request
		    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		    interstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * Only will show interstitial if is loaded
	 */
	public static void showInterstitial(){
		// interstitialAd stays null until addInterstitial has run, so calling this earlier throws
		// NullPointerException.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			Log.e("ads","interstitialAd Size: " + interstitialAd.getAdUnitId());
		}
	}
	
	/**
	 * Instantiate a new banner object
	 * @param context Context receiving the advertisement
	 * @param root RelativeLayout for the banner
	 * @param unidId Advertisement Unit ID
	 * @return ToastedAd
	 */
	public static ToastedAd addNewBanner(Context context, RelativeLayout root, String unidId) {
		ToastedAd adContainer = new ToastedAd(context);
		adContainer.setUnidId(unidId);
		adContainer.initAd(root);
		return adContainer;
	}

	public static ToastedAd createContextBanner(Context context, RelativeLayout root, String unidId) {
		ToastedAd adContainer;
		// Keyed by class name, so all instances of one activity class share a banner. For an
		// existing banner the root is ignored and only the unit id is updated.
		if ( banners.containsKey(context.getClass().getName()) )	{
			adContainer = banners.get(context.getClass().getName());
			if (!adContainer.getUnidId().equals(unidId))
				adContainer.setUnidId(unidId);
		} else                                                 {
			adContainer                                     = addNewBanner(context, root, unidId);
			banners.put(context.getClass().getName(), adContainer);
		}
		return adContainer;
	}
	
	public static ToastedAd getContextBanner(Context context) {
		ToastedAd adContainer = null;
		if ( banners.containsKey(context.getClass().getName()) )
			adContainer = banners.get(context.getClass().getName());
		return adContainer;
	}
	
	/**
	 * Add a Banner to the context specified with the default Advertisement Unit ID
	 * @param context Context receiving the advertisement
	 * @param root RelativeLayout for the banner
	 */
	public static void addBanner(Context context, RelativeLayout root) {
		addBanner(context, root, "/YOUR_NETWORK_CODE/your-app/ros/banner");
	}
	
	/**
	 * Add a Banner to the context specified
	 * @param context Context receiving the advertisement
	 * @param root RelativeLayout for the banner
	 * @param unidId Advertisement Unit ID
	 */
	public static void addBanner(Context context, RelativeLayout root, String unidId) {
		// An empty unit id adds nothing; a null one throws.
		if (!unidId.equals("")) {
			ToastedAd adContainer = createContextBanner(context, root, unidId);
			// Create an ad request.
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			adContainer.loadAd(adRequest);
		}
	}
	
	public static void hideBanner(Context context) {
		ToastedAd adContainer = getContextBanner(context);
		if (adContainer != null)
			adContainer.hideBanner();
	}
	
	public static void showBanner(Context context) {
		ToastedAd adContainer = getContextBanner(context);
		if (adContainer != null)
			adContainer.showBanner();
	}
	
	/**
	 * Resumes the banner of the given context, if any.
	 */
	public static void onResume(Context context) {
		ToastedAd adContainer = getContextBanner(context);
		if (adContainer != null)
			adContainer.resume();
	}

	/**
	 * Pauses the banner of the given context, if any.
	 */
	public static void onPause(Context context) {
		ToastedAd adContainer = getContextBanner(context);
		if (adContainer != null)
			adContainer.pause();
	}

	/** Destroys the banner of the given context and forgets it. */
	public static void onDestroy(Context context) {
		ToastedAd adContainer = getContextBanner(context);
		if (adContainer != null) {
			adContainer.destroy();
			// Forgetting the entry lets the next createContextBanner build a fresh banner.
			banners.remove(context.getClass().getName());
		}
	}
}
