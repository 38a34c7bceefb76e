/*
 * Turns a list of Recipe entries into home_cell rows, optionally followed by a more cell that
 * shows a recipe count as its title. getView inflates or recycles a row, keeping a
 * HomeCellViewHolder as its tag. It then fills the row from the recipe at that position or turns
 * it into the more cell through addMoreButton. Filling resets the title color, sets the texts and
 * sizes the image frame. It shows the disk-cached bitmap, or a placeholder while a
 * DownloadImageTask is queued. getItemId exposes the recipe id rather than the position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.domain.HomeItem;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public class HomeRecipesListViewAdapter extends BaseAdapter {

	/**
	 * Holds the row's views. homeCellBackgroundImage and imageBackgroundLayout are both looked up
	 * from home_cell_background_frame, so they are the same view.
	 */
	public class HomeCellViewHolder {
		public TextView title;
		public ImageView image;
		public TextView subtitle;
		public RelativeLayout homeCellBackgroundImage;
		public RelativeLayout imageBackgroundLayout;

		public void setToMoreImage() {
			// Unlike the subtitle and image, the title stays visible and is grayed, because
			// addMoreButton writes the count into it. The outer adapter's context is used to
			// resolve the color.
			title.setTextColor(HomeRecipesListViewAdapter.this.context
					.getResources().getColor(R.color.gray));
			subtitle.setVisibility(View.INVISIBLE);
			image.setVisibility(View.INVISIBLE);
			homeCellBackgroundImage
					.setBackgroundResource(R.drawable.uti_cocinero_mas);

		}

	}

	private boolean isButtonMoreEnabled;
	private Context context;
	private ArrayList<Recipe> items;
	/**
	 * Text for the more cell. An empty string shows no count; any other value gets " recetas"
	 * appended. It must not be null, since getView calls equals on it.
	 */
	private String recipesCount;

	public HomeRecipesListViewAdapter(Context context,
			ArrayList<Recipe> items, boolean addMoreButton, String recipesCount) {
		this.context = context;
		this.items = items;
		this.isButtonMoreEnabled = addMoreButton;
		this.recipesCount = recipesCount;
	}

	@Override
	public int getCount() {
		// Example: 3 recipes with the button enabled give 4 rows, and position 3 is the more cell.
		return (this.isButtonMoreEnabled) ? this.items.size() + 1
				: this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below items.size(). The more row's position makes get throw
		// IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		int retValue = -1;
		// For the more row, get throws, the exception is printed and -1 is returned. With 3
		// recipes, getItemId(3) is -1.
		try {
			retValue = items.get(position).getIdRecipe();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeCellViewHolder holder;

		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.home_cell, null);
			holder = createViewHolderFromConvertView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeCellViewHolder) convertView.getTag();
		}
		try {
			if (position < this.items.size()) {
				HomeItem tempItem = this.items.get(position);
				fillHolderFromItem(tempItem, holder);
			} else {
				// Example: a recipesCount of "25" gives the title "25 recetas", while "" leaves
				// the title empty.
				if (recipesCount.equals("")) {
					addMoreButton(holder, recipesCount);
				} else {
					addMoreButton(holder, recipesCount + " recetas");
				}
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError while binding is logged, and the row is returned as far as it
			// had been filled.
			Log.e("Home Recipes Adapter",
					"Out of memory creating imageview", e);
		}

		return convertView;

	}

	protected void fillHolderFromItem(final HomeItem item,
			final HomeCellViewHolder holder) {

		// Visibility and background are reset because a recycled view may last have been the more
		// cell.
		holder.title.setVisibility(View.VISIBLE);
		holder.subtitle.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.VISIBLE);
		holder.homeCellBackgroundImage
				.setBackgroundResource(R.drawable.home_frame_picture);

		// The title goes back to orange because setToMoreImage turns it gray, and the same view
		// can be reused for a recipe.
		holder.title
				.setTextColor(context.getResources().getColor(R.color.orange));
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getSubtitle());

		try {

			String cacheKey = DownloadImageTask.encodeURL(item.getImage());

			Bitmap bitmap = FoxlifeApplication.diskImageCache
					.getBitmap(cacheKey);

			int imageWidth = context.getResources().getDimensionPixelSize(
					R.dimen.home_cell_width);

			// This keeps a 4:3 ratio. A 200 px width gives a height of 150, and the frame set
			// below becomes 206 by 156.
			int imageHeight = (int) (imageWidth * 0.75);

			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) holder.imageBackgroundLayout
					.getLayoutParams();
			frameParams.width = imageWidth + 6;
			frameParams.height = imageHeight + 6;
			holder.imageBackgroundLayout.setLayoutParams(frameParams);

			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image
					.getLayoutParams();
			imageParams.height = imageHeight;
			holder.image.setLayoutParams(imageParams);

			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

			// On a cache miss the placeholder shows until the queued task runs. The URL goes into
			// the view's tag first, because the task receives only the view.
			if (bitmap == null) {

				holder.image.setImageResource(R.drawable.default_img);

				holder.image.setTag(item.getImage());
				FoxlifeApplication
						.insert(new DownloadImageTask(holder.image));

			} else {
				holder.image.setTag(item.getImage());
				holder.image.setImageBitmap(bitmap);
			}

		} catch (Exception e) {

			if (e.getMessage() != null) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else {
				Log.e("Error", "download task, catch doInBakcground");
			}
		}

	}

	/**
	 * Runs once per inflated row, so typefaces set here carry over to recycled rows.
	 */
	protected HomeCellViewHolder createViewHolderFromConvertView(
			View convertView) {
		HomeCellViewHolder holder = new HomeCellViewHolder();

		holder.image = ImageView.class.cast(convertView
				.findViewById(R.id.cell_async_image));
		holder.homeCellBackgroundImage = RelativeLayout.class
				.cast(convertView
						.findViewById(R.id.home_cell_background_frame));
		holder.title = TextView.class.cast(convertView
				.findViewById(R.id.cell_title));
		holder.subtitle = TextView.class.cast(convertView
				.findViewById(R.id.cell_subtitle));

		holder.imageBackgroundLayout = RelativeLayout.class.cast(convertView
				.findViewById(R.id.home_cell_background_frame));

		holder.title.setTypeface(FoxlifeApplication.getGothamBook());
		holder.subtitle.setTypeface(FoxlifeApplication.getGothamLight());

		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

		return holder;
	}

	/**
	 * setToMoreImage runs first so that the gray color and hidden views are in place before the
	 * count text is written into the title.
	 */
	protected void addMoreButton(HomeCellViewHolder holder, String count) {
		holder.setToMoreImage();
		holder.title.setText(count);
	}
}
