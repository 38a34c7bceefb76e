/*
 * Builds one home-screen cell for a TV special on the shared home_cell layout: the special's name
 * as title, a thumbnail from the disk cache or a queued download, and a click that calls
 * openSpecial on the hosting HomeActivity. Unlike the other cells, it hides the subtitle.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.HomeActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

public class HomeTvSpecialView extends LinearLayout{

	private TvSpecial special;
	/**
	 * Must be a HomeActivity, since the click handler casts it.
	 */
	private Context context;

	public HomeTvSpecialView(Context context, TvSpecial special) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);

		this.special = special;
		this.context = context;

		findAndInitViews();
	}
	
	private void findAndInitViews() {
		TextView showName = (TextView) findViewById(R.id.cell_title);
		TextView subtitle = (TextView) findViewById(R.id.cell_subtitle);
		ImageView showImage = (ImageView) findViewById(R.id.cell_async_image);

		// Placeholder first; on a cache miss it remains until the queued task sets the bitmap.
		showImage.setImageResource(R.drawable.default_img);
		
		String cacheKey = DownloadImageTask.encodeURL(special.getImageUrl());
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
		if(bitmap==null){
			showImage.setTag(special.getImageUrl());
			FoxlifeApplication.insertList(new com.valroto.android.foxlife.tablet.utils.DownloadImageTask(showImage));
		}else{
			showImage.setTag(special.getImageUrl());
			showImage.setImageBitmap(bitmap);
		}
		
		showName.setText(special.getName());
		// GONE rather than INVISIBLE, so the subtitle takes no space and the title stands alone in
		// the cell.
		subtitle.setVisibility(View.GONE);
		
		showName.setTypeface(FoxlifeApplication.getGothamBook());
		subtitle.setTypeface(FoxlifeApplication.getGothamLight());
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)context).openSpecial(special);
			}
		});
	}
}
