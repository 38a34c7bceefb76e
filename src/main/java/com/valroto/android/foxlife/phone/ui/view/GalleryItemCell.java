/*
 * Shows one gallery's default image inside a ShowDetailActivity; tapping the image opens
 * FoxlifeGallery for that gallery. setItem binds a Gallery and sizes the image to the given width
 * at a 4:3 ratio. It takes the bitmap from the shared disk cache, or on a miss shows a placeholder
 * and queues a DownloadImageTask for the view.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeGallery;
import com.valroto.android.foxlife.phone.ui.activity.ShowDetailActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.Gallery;

public class GalleryItemCell extends LinearLayout {
	
	private ImageView image;
	private Gallery item;

	private ShowDetailActivity contextActivity;
	
	public GalleryItemCell(Context context) {
		super(context);
		// The cast means the cell may only be built with a ShowDetailActivity context; any other
		// context throws ClassCastException here.
		contextActivity = (ShowDetailActivity)context;
		
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		image = (ImageView) this.findViewById(R.id.cell_async_image);
		
		// item is read when the click happens, so a tap before setItem puts a null gallery extra
		// into the intent.
		image.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(contextActivity, FoxlifeGallery.class);
				intent.putExtra("gallery", item);
				intent.putExtra("show_name", contextActivity.getSeriesName());
				contextActivity.startActivity(intent);
			}
		});
		
	}
	
	public void setItem(Gallery item, int cellWidth){
		this.item = item;
		
		try{
			// The disk cache is looked up by the encoded image URL, so an image already stored is
			// shown without queuing a task.
			String cacheKey = DownloadImageTask.encodeURL(item.getDefaultImage());
			Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
			
			// Update the dimensions based on the actual display width we want.
            int imageWidth = cellWidth;
            // The height is three quarters of the width: a 400 px cell gives a 300 px image, and
            // FIT_XY then stretches the bitmap to exactly that box.
            int imageHeight = (int) (imageWidth * 0.75);
            // The cast assumes the image's parent in home_cell is a RelativeLayout; any other
            // parent type throws and ends in the catch below.
            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            frameParams.width = imageWidth;
            frameParams.height = imageHeight;
            image.setLayoutParams(frameParams);
            image.setScaleType( ScaleType.FIT_XY);
			
			if(bitmap == null){
				image.setImageResource(R.drawable.default_img);
				// The tag is set before the task is queued, so the view already carries its URL
				// when the task receives it.
				image.setTag(item.getDefaultImage());
				
				FoxlifeApplication.insert(new DownloadImageTask(image));
			} else{
				image.setTag(item.getDefaultImage());
				image.setImageBitmap(bitmap);
			}
		} catch(Exception e){
			if(e.getMessage()!=null){
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else{
				Log.e("Error", "download task, catch doInBakcground");	
			}
		}
	}
	
	public Gallery getItem(){
		return item;
	}
	
}
