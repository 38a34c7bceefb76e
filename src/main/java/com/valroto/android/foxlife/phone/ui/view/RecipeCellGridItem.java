/*
 * Grid cell view that shows one recipe. The constructor inflates the cell layout, looks up its
 * child views, applies the application's shared typefaces and wires a tap on the image to the
 * hosting context, which must implement RecipesMainGridDelegate. fillCellWithRecipe stores the
 * recipe that the image click handler reads, then fills the text fields and rating. It also sizes
 * the image frame from the cell width and shows a bitmap from the disk cache, or a placeholder
 * while a DownloadImageTask is queued.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.Recipe;

public class RecipeCellGridItem extends LinearLayout{

	private ImageView 	image;
	private TextView 	txtProgram;
	private TextView 	txtTitle, labelLikes, labelComments, labelViews;
	private RatingBar	ratingBarRecipe;
	private RelativeLayout imageBackgroundLayout;
	/**
	 * Recipe last passed to fillCellWithRecipe. The image click handler reads it, so it stays null
	 * until that call.
	 */
	private Recipe		recipe;

	private Context context;
	
	public RecipeCellGridItem(Context context) {
		super(context);
		// Inflated with attachToRoot true, so the layout's views become children of this
		// LinearLayout and the findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.recipe_cell, this, true);
		//*********Find and Init Views***********
		this.context = context;
		image = ImageView.class.cast(findViewById(R.id.imageRecipe));
		txtTitle = TextView.class.cast(findViewById(R.id.labelRecipeTitle));
		txtProgram = TextView.class.cast(findViewById(R.id.labelRecipeProgram));
		labelComments = TextView.class.cast(findViewById(R.id.labelComments));
		labelLikes = TextView.class.cast(findViewById(R.id.labelLikes));
		labelViews = TextView.class.cast(findViewById(R.id.labelViews));
		ratingBarRecipe = RatingBar.class.cast(findViewById(R.id.ratingBarRecipe));
		imageBackgroundLayout = RelativeLayout.class.cast(findViewById(R.id.imageBackgroundLayout));
		//***********Set Static Fonts************
		txtTitle.setTypeface(FoxlifeApplication.getGothamBook());
		txtProgram.setTypeface(FoxlifeApplication.getGothamLight());
		labelLikes.setTypeface(FoxlifeApplication.getGothamLight());
		labelComments.setTypeface(FoxlifeApplication.getGothamLight());
		labelViews.setTypeface(FoxlifeApplication.getGothamLight());

		image.setScaleType(ImageView.ScaleType.FIT_XY);

		// Consuming every touch makes the rating bar display-only: tapping or dragging cannot
		// change the stars.
		ratingBarRecipe.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		//*****Listener Open Recipe Activity*****
		image.setOnClickListener(new OnClickListener() {

			// The cast means the hosting Context must implement RecipesMainGridDelegate, otherwise
			// a tap throws ClassCastException.
			@Override
			public void onClick(View v) {
				((RecipesMainGridDelegate)context).getRecipeDetails(recipe);
			}
		});
	}

	public void fillCellWithRecipe(final Recipe recipeData, int cellWidth){
		recipe = recipeData;
		txtTitle.setText(recipeData.getName());
		// A show name equal to the literal "{}" counts as no program and leaves the label empty.
		if(!recipeData.getShowName().contentEquals("{}")){
			txtProgram.setText(recipeData.getShowName());
		}else{
			txtProgram.setText("");
		}
		ratingBarRecipe.setRating(recipeData.getRating());
		// Concatenating with an empty string turns the numeric counts into text, because setText
		// with a bare int would be read as a string resource id.
		labelComments.setText(""+recipeData.getComments());
		labelLikes.setText(""+recipeData.getShares());
		labelViews.setText(""+recipeData.getVisits());
		try {

			// Spaces in the image URL become '+' before the URL is encoded into the disk cache
			// key.
			String imageUrl = recipeData.getImage().replace(" ", "+");
			String cacheKey = DownloadImageTask.encodeURL(imageUrl);			
			Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);

			int imageWidth = cellWidth;
			// The image keeps a 4:3 ratio. A 200 px cell gives a 150 px tall image, and adding 6
			// px to each side of the frame makes it 206 by 156.
			int imageHeight = (int) (imageWidth * 0.75);
			
			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams)imageBackgroundLayout.getLayoutParams();
			frameParams.width = imageWidth + 6;
			frameParams.height = imageHeight + 6;
			imageBackgroundLayout.setLayoutParams(frameParams);
			
			if (bitmap == null) {//not in cache
				image.setImageResource(R.drawable.default_img);
				// The tag is set to the unmodified image URL in both branches, while the download
				// task receives only the ImageView.
				image.setTag(recipeData.getImage());
				DownloadImageTask task = new DownloadImageTask(image);
				FoxlifeApplication.insert(task);
				
			} else {//in cache
				image.setTag(recipeData.getImage());
				image.setImageBitmap(bitmap);
			}
		}
		catch (Exception e) {
			// Any exception in sizing or loading is only logged, and the cell keeps the text
			// already set above.
			if(e.getMessage() != null)
			{
				Log.e("Error",e.getMessage());
				e.printStackTrace();
			}
			else
			{
				Log.e("Error","download task, catch doInBakcground");
			}
		}

	}
}
