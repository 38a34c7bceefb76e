/*
 * Turns a growing list of Recipe objects into recipe_cell_horizontal rows and pages in more data
 * through a RecipeListAdapterDelegate. Each bind fills the author, name, rating and counters,
 * wires the favorites button to delegate.addToFavorites, and loads the image from the disk cache
 * or queues a DownloadImageTask. Binding the last row asks the delegate for more recipes, which
 * the caller hands back through addMoreRecipes; that method appends them and triggers a redraw.
 * The context must be an Activity for inflation and a MyProfileActivity for image clicks.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.MyProfileActivity;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipeListAdapterDelegate;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public class RecipeListAdapter extends BaseAdapter {

	/**
	 * Receives favorite requests and page requests. getView reads it through getDelegate, while
	 * the favorite listener reads the field directly.
	 */
	private RecipeListAdapterDelegate delegate;
	
	private Context context;
	/**
	 * The list is held by reference, so addMoreRecipes also grows the caller's list.
	 */
	private ArrayList<Recipe> recipes;

	public RecipeListAdapter(Context context,
			RecipeListAdapterDelegate delegate,
			ArrayList<Recipe> recipes) {
		this.context = context;
		this.delegate = delegate;
		this.recipes = recipes;
	}

	@Override
	public int getCount() {
		return this.recipes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.recipes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a recipe id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RecipeCellViewHolder holder;
		
		// A null convertView means there is nothing to recycle, so a row is inflated and its
		// holder is stored as the tag for later reuse.
		if (convertView == null) {
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.recipe_cell_horizontal, null);
			holder = createViewHolderFromConvertView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecipeCellViewHolder) convertView.getTag();
		}
		try {
			Recipe recipe = this.recipes.get(position);
			fillHolderFromItem(recipe, holder);
		} catch (OutOfMemoryError e) {
			Log.e("HBOImagesGalleryAdapter",
					"Out of memory creating imageview. Using empty view.",
					e);
		}
		
		//Ask for more recipes
		if (position == this.recipes.size() - 1) {
			// This fires every time position size-1 is bound, not just once. With 20 recipes it
			// fires whenever position 19 is drawn, including after scrolling back to it.
			getDelegate().getMoreRecipes();
		}

		return convertView;

	}
	
	protected void fillHolderFromItem(final Recipe recipe, final RecipeCellViewHolder holder) {
		holder.txtAuthor.setText(recipe.getAuthorName());
		holder.txtRecipeName.setText(recipe.getName());
		holder.ratingBarRecipe.setRating(recipe.getRating());
		// The counts are turned into strings with + "", since setText with a bare int would be
		// treated as a resource id.
		holder.labelComments.setText(recipe.getComments() + "");
		holder.labelLikes.setText(recipe.getShares() + "");
		holder.labelViews.setText(recipe.getVisits() + "");
				 

		// Each bind replaces the previous listener, so a recycled row's button acts on the recipe
		// now shown.
		holder.imgBtnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.addToFavorites(recipe);
			}
		});
		
		try {

			String cacheKey = DownloadImageTask.encodeURL(recipe.getImage());

			Bitmap bitmap = FoxlifeApplication.diskImageCache
					.getBitmap(cacheKey);

			int imageWidth = context.getResources().getDimensionPixelSize(
					R.dimen.home_cell_width);
			// A 200 px width gives an image height of 150 and a frame of 206 by 156. Unlike the
			// home adapters, the image's own layout height is not changed here.
			int imageHeight = (int) (imageWidth * 0.75);

			 LinearLayout.LayoutParams frameParams
			 = (LinearLayout.LayoutParams)holder.imageBackgroundLayout
			 .getLayoutParams();
			 frameParams.width = imageWidth + 6;
			 frameParams.height = imageHeight + 6;
			 holder.imageBackgroundLayout.setLayoutParams(frameParams);

			// On a cache miss the placeholder shows and the URL is stored as the view's tag before
			// the task, which receives only the view, is queued.
			if (bitmap == null) {
				holder.image
						.setImageResource(R.drawable.default_img);
				holder.image.setTag(recipe.getImage());
				FoxlifeApplication.insert(new DownloadImageTask(
								holder.image));
			} else {
				holder.image.setTag(recipe.getImage());
				holder.image
						.setImageBitmap(bitmap);
			}
			
			// The click casts the context to MyProfileActivity, so in any other activity the cast
			// throws when the image is tapped. If an exception occurs earlier in the try, this
			// listener is not set.
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MyProfileActivity) context)
							.getRecipeDetails(recipe);
				}
			});

		} catch (Exception e) {

			// Exceptions from the cache lookup, the layout cast or the task creation are logged,
			// and the row keeps its texts and favorites listener.
			if (e.getMessage() != null) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else {
				Log.e("Error", "download task, catch doInBakcground");
			}
		}
	}
	/**
	 * Runs only for newly inflated rows, so typefaces and the scale type are set once per view.
	 */
	protected RecipeCellViewHolder createViewHolderFromConvertView(
			View convertView) {
		RecipeCellViewHolder holder = new RecipeCellViewHolder();

		holder.image = ImageView.class.cast(convertView
				.findViewById(R.id.rchImageRecipe));		
		holder.imgBtnFav = ImageView.class.cast(convertView
				.findViewById(R.id.imgBtnFav));		
		holder.txtAuthor = TextView.class.cast(convertView
				.findViewById(R.id.rchAuthorName));

		holder.txtAuthor.setTypeface(FoxlifeApplication.getGothamLight());

		holder.txtRecipeName = TextView.class.cast(convertView
				.findViewById(R.id.rchRecipeName));
		holder.txtRecipeName.setTypeface(FoxlifeApplication.getGothamBook());

		holder.labelComments = TextView.class.cast(convertView
				.findViewById(R.id.rchLabelComments));
		holder.labelComments.setTypeface(FoxlifeApplication.getGothamLight());

		holder.labelLikes = TextView.class.cast(convertView
				.findViewById(R.id.rchLabelLikes));

		holder.labelLikes.setTypeface(FoxlifeApplication.getGothamLight());

		holder.labelViews = TextView.class.cast(convertView
				.findViewById(R.id.rchLabelViews));
		holder.labelViews.setTypeface(FoxlifeApplication
				.getGothamLight());

		holder.ratingBarRecipe = RatingBar.class.cast(convertView
				.findViewById(R.id.rchRatingBar));

		holder.image
				.setScaleType(ImageView.ScaleType.FIT_XY);
		
		holder.imageBackgroundLayout = RelativeLayout.class.cast(convertView
				.findViewById(R.id.imageBackgroundLayout));

		return holder;
	}
	
	public class RecipeCellViewHolder {
		public ImageView image;
		public ImageView imgBtnFav;
		public TextView txtAuthor;
		public TextView txtRecipeName;
		public RatingBar ratingBarRecipe;
		public TextView labelComments;
		public TextView labelLikes;
		public TextView labelViews;
		public RelativeLayout imageBackgroundLayout;
	}
	
	/**
	 * Appends in the given order, then calls notifyDataSetChanged so the list re-reads getCount
	 * and rebinds. An empty list still triggers the notification.
	 */
	public void addMoreRecipes(ArrayList<Recipe> recipes) {
		for (Recipe recipe : recipes) {
			this.recipes.add(recipe);
		}
		notifyDataSetChanged();
	}

	public RecipeListAdapterDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Replacing the delegate affects later getMoreRecipes calls and favorite listeners created
	 * after the change, since those read the field when they run.
	 */
	public void setDelegate(RecipeListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

}
