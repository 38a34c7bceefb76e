/*
 * Builds one home-screen cell from a HomeItem: a title, a subtitle with " recetas" appended, and
 * an image. The image comes from the shared disk cache, or on a miss from a queued
 * DownloadImageTask. All binding happens once in the constructor, so the cell always shows the
 * item it was created with. index is only stored for callers and is not read here.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.HomeItem;

@SuppressLint("ViewConstructor")
public class HomeCellView extends LinearLayout{
	
	/**
	 * Set by callers through setIndex and 0 until then.
	 */
	private int index;
	private HomeItem currentItem;
	
	public HomeCellView(Context context, HomeItem item) {
		
		super(context);
		this.currentItem = item;
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);
		findAndInitViews();
	}
	
	
	private void findAndInitViews() {
		TextView chefsName = (TextView) this.findViewById(R.id.cell_title);
		TextView subtitle = (TextView) this.findViewById(R.id.cell_subtitle);
		ImageView chefsImage = (ImageView) this.findViewById(R.id.cell_async_image);
		
		chefsName.setText(currentItem.getTitle());
		// The subtitle is followed by a fixed suffix: "12" displays as "12 recetas", and a null
		// subtitle displays as "null recetas".
		subtitle.setText(currentItem.getSubtitle()+ " recetas");
		
		chefsName.setTypeface(FoxlifeApplication.getGothamLight());
		subtitle.setTypeface(FoxlifeApplication.getGothamLight());
		
		chefsImage.setScaleType(ScaleType.FIT_XY);
		
		try{
			String cacheKey = DownloadImageTask.encodeURL(currentItem.getImage());
			Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
			
			// No placeholder is set on a miss, so the image keeps the layout's default content
			// while the task runs.
			if(bitmap == null){				
				chefsImage.setTag(currentItem.getImage());
				FoxlifeApplication.insert(new DownloadImageTask(chefsImage));
			} else{
				chefsImage.setTag(currentItem.getImage());
				chefsImage.setImageBitmap(bitmap);
			}
		} catch(Exception e){
			if(e.getMessage()!=null){
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else{
				Log.e("Error", "download task, catch doInBakcground");	
			}
		}
		// The listener does nothing, but registering it makes the cell clickable, so the cell
		// consumes taps.
		this.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
	}
	
	public int getIndex() {
		return index;
	}


	public void setIndex(int index) {
		this.index = index;
	}
	
	

}
