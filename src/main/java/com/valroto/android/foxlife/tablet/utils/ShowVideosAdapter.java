/*
 * Adapter of a show's videos, one row per VideoItem with title, length, thumbnail and a lock shown
 * while the app is not purchased. Rows reuse recycled views, so every value and the tap listener
 * are set again on each call. A tap checks the purchase again: unpurchased, it asks the
 * FoxlifeActivity to offer the purchase; purchased, it plays the video in a VideoPopUp built with
 * the handler and player factory the adapter was given.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.tablet.ui.view.VideoPopUp;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/** Video rows of a show: a tap plays the video in a VideoPopUp, or offers the purchase when not purchased. */
public class ShowVideosAdapter extends ArrayAdapter<VideoItem> {
	/**
	 * Layout id inflated for each new row.
	 */
	private int resView;
	/**
	 * Callbacks handed to each VideoPopUp.
	 */
	private VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler;
	/**
	 * Player factory handed to each VideoPopUp.
	 */
	private CreateVideoPlayer cvp;

	public ShowVideosAdapter(Context context, int textViewResourceId, ArrayList<VideoItem> videos,
			VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks hnd, CreateVideoPlayer cvp) {
		super(context, textViewResourceId, videos);
		resView = textViewResourceId;
		handler = hnd;
		this.cvp = cvp;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resView, parent, false);
		}
		final VideoItem video = getItem(position);

		ImageView image = (ImageView) view.findViewById(R.id.async_image);
		TextView name = (TextView) view.findViewById(R.id.labelVideoName);
		TextView length = (TextView) view.findViewById(R.id.labelVideoLenght);
		ImageView block = (ImageView) view.findViewById(R.id.imageViewvideoBlock);

		name.setText(video.getTitle());
		name.setTypeface(FoxlifeApplication.getGothamBook());
		// The length is wrapped in parentheses: a length of 3:20 shows as (3:20).
		length.setText("(" + video.getLength() + ")");
		length.setTypeface(FoxlifeApplication.getGothamLight());

		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(DownloadImageTask.encodeURL(video.getThumbUrl()));
		// The tag carries the thumbnail URL of the video this row now shows, set before any
		// download task gets the view.
		image.setTag(video.getThumbUrl());
		if (bitmap == null) {
			// Set explicitly so a recycled row does not keep another video's thumbnail.
			image.setImageResource(R.drawable.default_img);
			FoxlifeApplication.insertList(new DownloadImageTask(image));
		} else {
			image.setImageBitmap(bitmap);
		}

		// The lock shows only while the app is not purchased.
		block.setVisibility(FoxlifeApplication.getAppContext().isPurchased() ? View.GONE : View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time, so a purchase made after the row was drawn takes effect at
				// once; the context must be a FoxlifeActivity for the purchase offer.
				if (!FoxlifeApplication.getAppContext().isPurchased()) {
					((FoxlifeActivity) getContext()).showPurchaseProUp();
				} else {
					new VideoPopUp(getContext(), video, handler, cvp).show();
				}
			}
		});
		return view;
	}
}
