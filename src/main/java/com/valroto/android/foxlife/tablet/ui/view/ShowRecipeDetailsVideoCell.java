/*
 * Builds one video tile for a recipe's detail screen. It inflates the cell layout and shows a
 * placeholder thumbnail until a cached or downloaded bitmap replaces it. Tapping the tile or its
 * play button opens the tablet video player. When the app reports no purchase, a blocking overlay
 * is laid over the thumbnail, and taps on it open the purchase prompt instead.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.fsapp.core.VideoActivityTablet;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.VideoItem;

public class ShowRecipeDetailsVideoCell extends RelativeLayout {
	private VideoItem videoToOpen;
	private FoxlifeActivity context;
	private CreateVideoPlayer cvp;
	private VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler;

	public ShowRecipeDetailsVideoCell(Context ctxt, VideoItem video, VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks hnd, CreateVideoPlayer cvp) {
		super(ctxt);
		LayoutInflater.from(ctxt).inflate(R.layout.video_media_cell, this, true);
		this.videoToOpen = video;
		// The context must be a FoxlifeActivity, or this cast throws; the activity is needed later
		// both to start the player and to show the purchase prompt.
		this.context = (FoxlifeActivity) ctxt;
		this.handler = hnd;
		this.cvp = cvp;

		final ImageView image = (ImageView) findViewById(R.id.async_image);
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		String thumbUrl = videoToOpen.getThumbUrl();
		// The placeholder is set first, so the tile shows an image while a download is pending.
		image.setImageResource(R.drawable.default_img);
		// The disk cache key comes from encodeURL, the same function DownloadImageTask uses when
		// it stores bitmaps, so a hit needs both sides to use the same thumbnail URL.
		String cacheKey = DownloadImageTask.encodeURL(thumbUrl);
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);

		if (bitmap == null) {
			image.setTag(thumbUrl);
			// On a cache miss, a DownloadImageTask bound to this image is handed to the
			// application; it is created with its cache flag off.
			FoxlifeApplication.insertList(new com.valroto.android.foxlife.tablet.utils.DownloadImageTask(image));
		} else {
			image.setTag(thumbUrl);
			image.setImageBitmap(bitmap);
		}

		findViewById(R.id.buttonPlay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showVideo();
			}
		});

		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showVideo();
			}
		});

		if (!FoxlifeApplication.getAppContext().isPurchased()) {
			ImageView img_block = (ImageView) findViewById(R.id.imageViewvideoBlock);
			// FILL_PARENT params are set first, and then the width and height are copied from the
			// thumbnail's params, so the overlay takes the thumbnail's size.
			RelativeLayout.LayoutParams layoutParams2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			img_block.setLayoutParams(layoutParams2);
			img_block.setScaleType(ImageView.ScaleType.FIT_XY);
			img_block.getLayoutParams().height = image.getLayoutParams().height;
			img_block.getLayoutParams().width = image.getLayoutParams().width;
			img_block.setVisibility(View.VISIBLE);
			// Bringing the overlay to the front draws it last in this layout, so it receives taps
			// on the area it covers.
			img_block.bringToFront();
			img_block.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.showPurchaseProUp();
				}
			});
		}

	}

	private void showVideo(){
		VideoActivityTablet.goToVideoPlayerTablet(context, videoToOpen);
	}
}
