/*
 * Builds one home-screen cell for a chef by inflating the shared home_cell layout into this
 * LinearLayout, then filling in the name, a recipe-count subtitle and a thumbnail. The thumbnail
 * comes from the application's disk cache when it is there. Otherwise the placeholder stays up and
 * a DownloadImageTask is queued for the image view. Tapping the cell hands the chef to the hosting
 * HomeActivity.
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
import com.nordazo.android.foxlife.core.domain.Chef;

public class HomeChefView extends LinearLayout{

	private Chef chef;
	/**
	 * Kept only for the click handler, which casts it to HomeActivity; built with any other
	 * Context, a tap throws ClassCastException.
	 */
	private Context context;

	public HomeChefView(Context context, Chef chef) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);

		this.chef = chef;
		this.context = context;

		findAndInitViews();
	}
	
	private void findAndInitViews() {
		TextView chefsName = (TextView) findViewById(R.id.cell_title);
		TextView subtitle = (TextView) findViewById(R.id.cell_subtitle);
		ImageView chefImage = (ImageView) findViewById(R.id.cell_async_image);

		// The placeholder goes in before the cache lookup, so a cache miss still shows an image
		// while the queued download is pending.
		chefImage.setImageResource(R.drawable.default_img);
		
		// The cache is keyed by the encoded thumbnail URL, not the raw one, so lookups must go
		// through encodeURL the same way.
		String cacheKey = DownloadImageTask.encodeURL(chef.getThumb());
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
		if(bitmap==null){
			// Both branches tag the image view with the raw URL; the queued task is constructed
			// from the view alone.
			chefImage.setTag(chef.getThumb());
			FoxlifeApplication.insertList(new com.valroto.android.foxlife.tablet.utils.DownloadImageTask(chefImage));
		}else{
			chefImage.setTag(chef.getThumb());
			chefImage.setImageBitmap(bitmap);
		}
		
		chefsName.setText(chef.getName());
		// The count is concatenated as is, so a chef with 12 recipes shows "12 recetas".
		subtitle.setText(chef.getRecipesAmount() + " recetas");
		
		chefsName.setTypeface(FoxlifeApplication.getGothamBook());
		subtitle.setTypeface(FoxlifeApplication.getGothamLight());
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)context).openChef(chef);
			}
		});
	}
}
