/*
 * Feeds a grid of video cells from a list the adapter keeps by reference. getView inflates a cell
 * only when no recycled view is offered. It builds a holder once per cell and stores it as the
 * view tag, then refills the holder for each position. Filling sizes the thumbnail from the screen
 * width, shows a cached bitmap or queues a download, and switches the cell between play and
 * purchase depending on the app's purchased state.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.ShowDetailActivity;
import com.valroto.android.foxlife.phone.ui.activity.VideoActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/**
 * Grid of a show's videos; a cell plays its video once the app is purchased, otherwise it offers the purchase.
 */
public class VideoGridAdapter extends BaseAdapter {

	/**
	 * Views of one cell, looked up once per inflated cell so recycled cells skip findViewById.
	 */
	private class VideoCellViewHolder {
		public TextView title;
		public TextView subtitle;
		public ImageView image;
		public ImageView block;
		public RelativeLayout imageBackgroundLayout;
	}

	private ShowDetailActivity contextActivity;
	private ArrayList<VideoItem> videos;

	public VideoGridAdapter(ShowDetailActivity contextActivity, ArrayList<VideoItem> videos) {
		this.contextActivity = contextActivity;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		// Positions map one to one onto the list, and getItemId is the position itself.
		return videos.size();
	}

	@Override
	public VideoItem getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoCellViewHolder holder;
		// A recycled view already carries its holder in its tag. Only a fresh view is inflated and
		// has its holder built and attached.
		if (convertView == null) {
			convertView = contextActivity.getLayoutInflater().inflate(R.layout.home_cell, null);
			holder = createViewHolderFromConvertView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VideoCellViewHolder) convertView.getTag();
		}
		fillHolderFromItem(videos.get(position), holder);
		return convertView;
	}

	private void fillHolderFromItem(final VideoItem video, VideoCellViewHolder holder) {
		holder.title.setText(video.getTitle());
		holder.subtitle.setText("(" + video.getLength() + ")");

		// The thumbnail is 45% of the screen wide with a 4:3 ratio. The frame adds 6 pixels each
		// way. Example: screen width 800 gives 360 by 270, and the frame becomes 366 by 276.
		int imageWidth = (int) (FoxlifeApplication.getAppContext().getScreenWidth() * 0.45);
		int imageHeight = (int) (imageWidth * 0.75);
		LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) holder.imageBackgroundLayout.getLayoutParams();
		frameParams.width = imageWidth + 6;
		frameParams.height = imageHeight + 6;
		holder.imageBackgroundLayout.setLayoutParams(frameParams);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		imageParams.height = imageHeight;
		holder.image.setLayoutParams(imageParams);

		try {
			// The cache is looked up by the encoded URL.
			String cacheKey = DownloadImageTask.encodeURL(video.getThumbUrl());
			Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
			// The thumbnail URL is stored as the view's tag before the task is queued, and the
			// task itself receives only the view. A cache miss shows the default image until the
			// download ends.
			holder.image.setTag(video.getThumbUrl());
			if (bitmap == null) {
				holder.image.setImageResource(R.drawable.default_img);
				FoxlifeApplication.insert(new DownloadImageTask(holder.image));
			} else {
				holder.image.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			// Any failure while loading the image leaves the cell as it is. It is logged only when
			// the exception has a message.
			if (e.getMessage() != null) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
		}

		if (FoxlifeApplication.getAppContext().isPurchased()) {
			holder.block.setVisibility(View.GONE);
			// Each bind sets or clears the listener. A recycled cell therefore never keeps the
			// click of the video it showed before, nor a play click after losing the purchase.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(contextActivity, VideoActivity.class);
					intent.putExtra(VideoActivity.VIDEO, video);
					contextActivity.startActivity(intent);
				}
			});
		} else {
			holder.block.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(null);
		}
	}

	private VideoCellViewHolder createViewHolderFromConvertView(View convertView) {
		VideoCellViewHolder holder = new VideoCellViewHolder();
		holder.title = (TextView) convertView.findViewById(R.id.cell_title);
		holder.subtitle = (TextView) convertView.findViewById(R.id.cell_subtitle);
		holder.image = (ImageView) convertView.findViewById(R.id.cell_async_image);
		holder.block = (ImageView) convertView.findViewById(R.id.imageViewvideoBlock);
		holder.imageBackgroundLayout = (RelativeLayout) convertView.findViewById(R.id.home_cell_background_frame);

		holder.title.setTypeface(FoxlifeApplication.getGothamBook());
		holder.subtitle.setTypeface(FoxlifeApplication.getGothamLight());
		holder.title.setVisibility(View.VISIBLE);
		holder.subtitle.setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.imageViewVideoPlay).setVisibility(View.VISIBLE);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

		// The block covers the whole image area and sits in front of it, so while it is visible
		// its click opens the purchase pop-up instead of the video. This listener is set once per
		// inflated cell because it does not depend on the video.
		RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		holder.block.setLayoutParams(blockParams);
		holder.block.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.block.bringToFront();
		holder.block.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contextActivity.showPurchaseProUp();
			}
		});
		return holder;
	}
}
