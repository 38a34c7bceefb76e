/*
 * Builds one home-screen cell for a recipe, using the same home_cell layout, cache-or-download
 * thumbnail flow and HomeActivity click routing as the other home cells. The title is the recipe
 * name and the subtitle is the show name, and either is blanked when its value is the literal
 * "{}".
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
import com.nordazo.android.foxlife.core.domain.Recipe;

public class HomeRecipeView extends LinearLayout{

	private Recipe recipe;
	/**
	 * Cast to HomeActivity on click, so the view must be created with that activity as its
	 * Context.
	 */
	private Context context;

	public HomeRecipeView(Context context, Recipe recipe) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.home_cell, this, true);

		this.recipe = recipe;
		this.context = context;

		findAndInitViews();
	}
	
	private void findAndInitViews() {
		TextView recipeName = (TextView) findViewById(R.id.cell_title);
		TextView subtitle = (TextView) findViewById(R.id.cell_subtitle);
		ImageView recipeImage = (ImageView) findViewById(R.id.cell_async_image);

		// The placeholder stays visible until a cache hit below or the queued download replaces
		// it.
		recipeImage.setImageResource(R.drawable.default_img);
		
		// The image URL is encoded to form the disk-cache key; on a miss the raw URL is kept as
		// the view's tag and a download task is queued.
		String cacheKey = DownloadImageTask.encodeURL(recipe.getImageUrl());
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
		if(bitmap==null){
			recipeImage.setTag(recipe.getImageUrl());
			FoxlifeApplication.insertList(new com.valroto.android.foxlife.tablet.utils.DownloadImageTask(recipeImage));
		}else{
			recipeImage.setTag(recipe.getImageUrl());
			recipeImage.setImageBitmap(bitmap);
		}
		
		// A name equal to "{}" is shown as empty text; any other value, including the empty
		// string, is shown verbatim, and a null name throws here.
		if(!recipe.getName().equals("{}")){
			recipeName.setText(recipe.getName());
		}
		else{
			recipeName.setText("");
		}
		
		// The show-name subtitle gets the same "{}" check as the title, so each field can be
		// blanked on its own.
		if(!recipe.getShowName().equals("{}")){
			subtitle.setText(recipe.getShowName());
		}
		else{
			subtitle.setText("");
		}
		
		recipeName.setTypeface(FoxlifeApplication.getGothamBook());
		subtitle.setTypeface(FoxlifeApplication.getGothamLight());
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)context).openRecipe(recipe);
			}
		});
	}
}
