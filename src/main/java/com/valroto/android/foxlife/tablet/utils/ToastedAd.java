/*
 * Shows an interstitial ad together with a banner placed over the bottom of a screen's root
 * layout. The calls need an order: setUnidId and initAd first, then loadAd, then showBanner, which
 * shows both the banner and the ad only once the ad has loaded. A failed load hides the banner;
 * pause hides it and resume tries showBanner again. destroy removes the banner from its parent and
 * drops the ad.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * An ad shown over the bottom of a screen's root layout. The ad comes through the Play ads PublisherInterstitialAd;
 * the banner stays hidden while no ad is loaded.
 */
public class ToastedAd {
	private Context context;
	/**
	 * Ad unit id that loadAd uses; must be set before loadAd.
	 */
	private String unidId;
	/**
	 * Made by initAd; the show, hide and destroy calls need it.
	 */
	private RelativeLayout banner;
	/**
	 * Replaced on each loadAd, cleared by destroy.
	 */
	private PublisherInterstitialAd ad;

	public ToastedAd(Context context) {
		this.context = context;
	}

	public String getUnidId() {
		return unidId;
	}

	public void setUnidId(String unidId) {
		this.unidId = unidId;
	}

	public void initAd(RelativeLayout root) {
		// The banner gets a fixed id and starts hidden, and is placed at the root's bottom across
		// its full width.
		banner = new RelativeLayout(context);
		banner.setId(R.id.toasterAdId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		banner.setVisibility(View.GONE);
		root.addView(banner, params);
	}

	public void loadAd(PublisherAdRequest adRequest) {
		// Each call makes a new interstitial, so an earlier one and its listener are no longer
		// used here.
		ad = new PublisherInterstitialAd(context);
		ad.setAdUnitId(unidId);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load keeps the banner hidden.
				hideBanner();
			}
		});
		ad.loadAd(adRequest);
	}

	public void showBanner() {
		// Until the ad has loaded nothing is shown, and the banner stays as it was.
		if (ad.isLoaded()) {
			banner.setVisibility(View.VISIBLE);
			ad.show();
		}
	}

	public void hideBanner() {
		banner.setVisibility(View.GONE);
	}

	public void pause() {
		hideBanner();
	}

	public void resume() {
		// Shows the banner and ad again only if the current ad is loaded.
		showBanner();
	}

	public void destroy() {
		((ViewGroup) banner.getParent()).removeView(banner);
		// After this, showBanner and resume have no ad; loadAd must run first.
		ad = null;
	}
}
