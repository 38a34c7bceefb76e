/*
 * Thumbnail cell for one video on a show's detail screen. The constructor inflates the shared cell
 * layout, shows the play icon and makes a thumbnail tap open VideoActivity with the current item,
 * the activity's series name and returnHome false. When nothing is purchased, a blocking overlay
 * covers the thumbnail and opens the purchase prompt instead. setItem must run before a tap, since
 * the intent carries the item it stores; it also sizes the thumbnail and loads it from the disk
 * cache or queues a download.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.ShowDetailActivity;
import com.valroto.android.foxlife.phone.ui.activity.VideoActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.VideoItem;

public class VideoItemCell extends LinearLayout {

	// Video shown by this cell
	private VideoItem item;
	
	//*************Graphic Components************
	  private ImageView image;
	//*************Activity reference************
	  private ShowDetailActivity contextActivity;
	  
	public VideoItemCell(Context context) {
		super(context);
		// The context must be a ShowDetailActivity, because both click handlers call methods of
		// that activity.
		contextActivity = (ShowDetailActivity)context;//Set Context
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
        ImageView imagePlay = (ImageView)findViewById(R.id.imageViewVideoPlay);
        imagePlay.setVisibility(View.VISIBLE);
        image = (ImageView)findViewById(R.id.cell_async_image);
        
        
        image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (contextActivity,VideoActivity.class);
                // The item is read at tap time, so it is null if setItem has not run yet.
                intent.putExtra("video", item);
                intent.putExtra("show_name", contextActivity.getSeriesName());
                intent.putExtra("returnHome",false);
                contextActivity.startActivity(intent);
			}
		});
        
        
        
        if(!FoxlifeApplication.getAppContext().isPurchased()){
        	ImageView img_block = (ImageView)findViewById(R.id.imageViewvideoBlock);
        	RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        	img_block.setLayoutParams(layoutParams2);
        	img_block.setScaleType(ImageView.ScaleType.FIT_XY);
        	// Width and height are copied as plain values from the thumbnail's current params, so
        	// they do not follow the later resizing done in setItem.
        	img_block.getLayoutParams().height = image.getLayoutParams().height;
        	img_block.getLayoutParams().width = image.getLayoutParams().width;
        	img_block.setVisibility(VISIBLE);
        	img_block.bringToFront();
        	img_block.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				contextActivity.showPurchaseProUp();
    			}
    		});
	    }
	}
	
	public void setItem(VideoItem video, int cellWidth){
		this.item = video;
		try {
			String thumbUrl = item.getThumbUrl();
			// The cache key comes from the small thumbnail URL, while the tag below is set to the
			// big thumbnail URL.
			String cacheKey = DownloadImageTask.encodeURL(thumbUrl);
			Bitmap bitmap = FoxlifeApplication.diskImageCache
					.getBitmap(cacheKey);
			
			int imageWidth = cellWidth;
	        // The thumbnail keeps a 4:3 ratio: a 320 px cell gives 320 by 240, with no added frame
	        // margin, unlike the recipe cell's extra 6 px.
	        int imageHeight = (int)(imageWidth * 0.75);
	        
	        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams)image.getLayoutParams();
	        
	        frameParams.width = imageWidth;
	        frameParams.height = imageHeight;
			image.setLayoutParams(frameParams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			// On a cache miss, the default image is shown and a DownloadImageTask for this view is
			// queued with the application.
			if (bitmap == null) {
				image.setImageResource(R.drawable.default_img);
				image.setTag(item.getBigThumbUrl());
				DownloadImageTask task = new DownloadImageTask(image);
				FoxlifeApplication.insert(task);
			} else {
				image.setTag(item.getBigThumbUrl());
				image.setImageBitmap(bitmap);
			}
				
		} catch (Exception e) {
			// Any exception here is only logged, so the cell keeps its previous image and size.
			if (e.getMessage()!= null){
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}	
			else{
				Log.e("Error", "download task, catch doInBakcground");
			}	
		
		}
	}
	
	public VideoItem getItem() {
		return item;
	}
}
