/*
 * Shows a list of VideoItem rows with title, duration and thumbnail, and gates playback on whether
 * the app is purchased. Thumbnails are read from FoxlifeApplication.diskImageCache under a key
 * built from the URL. On a cache miss, the ImageView is tagged with the URL and a
 * DownloadImageTask for it is queued. When purchased, tapping the thumbnail opens VideoActivity
 * for that video; otherwise a block image is laid over the thumbnail and tapping it calls
 * showPurchaseProUp on the given FoxlifeActivity.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.phone.ui.activity.VideoActivity;
import com.valroto.android.foxlife.phone.ui.activity.VideosActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.io.Serializable;
import java.util.List;

public class VideoListViewAdapter extends ArrayAdapter<VideoItem> {
	private VideosActivity contextActivity;
	private Context context;
	private List<VideoItem> videos;
	private FoxlifeActivity activity;

	public VideoListViewAdapter(Context context, List<VideoItem> videos, FoxlifeActivity activity) {
		super(context, R.layout.video_list_view_item, videos);

		// The context is cast to VideosActivity, so the adapter can only be created from that
		// activity, which the click handler later finishes and uses to start VideoActivity.
		this.contextActivity = (VideosActivity) context;
		this.context = context;
		this.videos = videos;
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false gives the row the parent's
			// layout params without adding it to the parent.
			rowView = inflater.inflate(R.layout.video_list_view_item, parent, false);
		} else {
			rowView = convertView;
		}

		// set value into textview
		TextView textView = (TextView) rowView.findViewById(R.id.ci_video_name);
		textView.setText(this.videos.get(position).getTitle());
        textView.setTypeface(FoxlifeApplication.getGothamBook());

		TextView textViewDuration = (TextView) rowView.findViewById(R.id.ci_video_duration);
		// The length is wrapped in parentheses, so a length of "3:45" shows as "(3:45)".
		textViewDuration.setText("(" + this.videos.get(position).getLength() + ")");
        textViewDuration.setTypeface(FoxlifeApplication.getGothamLight());

		// set thumbnail image from the video's thumb url
		ImageView imageView = (ImageView) rowView.findViewById(R.id.ci_video);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// Set default image to thumbnail, in case image download thread takes longer.
		imageView.setImageResource(R.drawable.default_img);

		try {
			// The URL is trimmed and its spaces are replaced with "+" before encodeURL, so " a
			// b.jpg " is keyed as "a+b.jpg".
			String cacheKey = DownloadImageTask.encodeURL(videos.get(position).getThumbUrl().trim().replace(" ", "+"));
			Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);

			if (bitmap == null) {
				imageView.setImageResource(R.drawable.default_img);
				// The tag keeps the URL as returned, untrimmed; both branches set it, so a
				// recycled ImageView always carries the current row's URL.
				imageView.setTag(videos.get(position).getThumbUrl());
				FoxlifeApplication.insert(new DownloadImageTask(imageView));

			} else {
				imageView.setTag(videos.get(position).getThumbUrl());
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			if(e.getMessage() != null){
				e.printStackTrace();
			}
		}

		//If the app is purchased then hide the block icon and allow to click the image
		if (FoxlifeApplication.getAppContext().isPurchased()) {
			// The block icon is hidden explicitly because a recycled row may still have it visible
			// from the other branch.
			ImageView img_block = (ImageView) rowView.findViewById(R.id.ci_video_block);
			img_block.setVisibility(View.GONE);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list activity is finished before VideoActivity starts with the video
					// under the "video" extra; the cast means VideoItem has to implement
					// Serializable.
					contextActivity.finish();
					Intent intent = new Intent(contextActivity, VideoActivity.class);
					intent.putExtra("video", (Serializable) videos.get(position));
					contextActivity.startActivity(intent);
				}
			});
		}
		// If the app is not purchased then show the block icon and not allow to click the image
		else {
			ImageView img_block = (ImageView) rowView.findViewById(R.id.ci_video_block);
			// The block image gets match-parent params and then the thumbnail's width and height
			// values, so it covers the same area, and bringToFront draws it above the thumbnail.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			img_block.setLayoutParams(layoutParams);
			img_block.setScaleType(ImageView.ScaleType.FIT_XY);
			img_block.getLayoutParams().height = imageView.getLayoutParams().height;
			img_block.getLayoutParams().width = imageView.getLayoutParams().width;
			img_block.setVisibility(View.VISIBLE);
			img_block.bringToFront();

			img_block.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showPurchaseProUp();
				}
			});
		}

		
		return rowView;
	}
}
