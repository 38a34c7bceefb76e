/*
 * Clickable cell for a recipe's video. A tap on the cell starts VideoActivity with the video's
 * show name and returnHome set to true. The context passed in must be a FoxlifeActivity. When the
 * app reports no purchase, a blocking image is looked up, stretched to match the parent, brought
 * to front and given a click handler that opens the activity's purchase prompt.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.phone.ui.activity.VideoActivity;
import com.nordazo.android.foxlife.core.domain.VideoItem;

@SuppressLint("ViewConstructor")
public class ShowRecipeDetailsVideoCell extends RelativeLayout{

	private VideoItem item;
	
	public static String test;
	
	private FoxlifeActivity context;
	
	public static final String VIDEO = "video";
	
	public String parameters = "&manifest=m3u&format=SMIL&formats=MPEG4%2CMP3";
	
	public VideoPlayerAdsManagerFOXSports mVideoPlayerController;
	public String AdsUrlDFP = "";
	
	private VideoItem videoToOpen;
	
	public ShowRecipeDetailsVideoCell(Context ctxt, VideoItem video) {
		super(ctxt);
		this.videoToOpen = video;
		
		// The cast throws ClassCastException for any context that is not a FoxlifeActivity.
		this.context = (FoxlifeActivity)ctxt;
		
		if (videoToOpen.getThumbUrl() != null) {
				videoToOpen.getThumbUrl();
			}

		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  showVideo();
			}
		});
		   //Block Videos Foxlife
	    if(!FoxlifeApplication.getAppContext().isPurchased()){
	    	ImageView img_block = (ImageView)findViewById(R.id.imageViewvideoBlock);
	    	LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    	img_block.setLayoutParams(layoutParams2);
	    	img_block.setScaleType(ImageView.ScaleType.FIT_XY);
	    	img_block.setVisibility(VISIBLE);
	    	img_block.bringToFront();
	    	img_block.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					context.showPurchaseProUp();
				}
			});
	    }
	}
 
	
	/**
	 * Only the show name goes into the intent, not the VideoItem itself, and returnHome true sets
	 * this launch apart from VideoItemCell, which passes false.
	 */
	private void showVideo() {
		Intent intent = new Intent (context,VideoActivity.class);
        intent.putExtra("show_name", videoToOpen.getShowName());
        intent.putExtra("returnHome",true);
        context.startActivity(intent);
	}
}
