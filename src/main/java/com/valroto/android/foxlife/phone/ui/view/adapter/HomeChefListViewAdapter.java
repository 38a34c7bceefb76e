/*
 * Turns a list of Chef entries into home_cell rows, optionally followed by one extra "more" cell
 * drawn as a plain background image. getView inflates a row or reuses a recycled one, keeping a
 * HomeCellViewHolder as the row's tag. It then either fills the row from the chef at that position
 * or switches it to the more look. Filling sets the texts and sizes the image frame from a
 * dimension resource. It shows a bitmap from FoxlifeApplication.diskImageCache, or a placeholder
 * while a DownloadImageTask is queued through FoxlifeApplication.insert.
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
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeItem;

import java.util.ArrayList;

public class HomeChefListViewAdapter extends BaseAdapter {

	/**
	 * Holds the views looked up once per inflated row, so recycled rows skip findViewById.
	 * homeCellBackgroundImage and imageBackgroundLayout are both looked up from
	 * home_cell_background_frame, so they refer to the same view.
	 */
	public class HomeCellViewHolder {
		public TextView title;
		public ImageView image;
		public TextView subtitle;
		public RelativeLayout homeCellBackgroundImage;
		public RelativeLayout imageBackgroundLayout;

		/**
		 * Hides both texts and the image and swaps the frame background. The hidden state stays on
		 * the recycled view until fillHolderFromItem makes them visible again.
		 */
		public void setToMoreImage() {
			this.title.setVisibility(View.INVISIBLE);
			this.subtitle.setVisibility(View.INVISIBLE);
			this.image.setVisibility(View.INVISIBLE);
			this.homeCellBackgroundImage
					.setBackgroundResource(R.drawable.uti_cocinero_mas);
		}

	}

	/**
	 * When true, getCount reports one row past the list, and getView draws that row as the more
	 * cell.
	 */
	private boolean isButtonMoreEnabled;
	private Context context;
	private ArrayList<Chef> items;

	public HomeChefListViewAdapter(Context context,
			ArrayList<Chef> items, boolean addMoreButton) {
		this.context = context;
		this.items = items;
		this.isButtonMoreEnabled = addMoreButton;

	}

	@Override
	public int getCount() {
		// Example: 4 chefs with the button enabled give 5 rows, with positions 0 to 3 for chefs
		// and position 4 for the more cell.
		return (this.isButtonMoreEnabled) ? this.items.size() + 1
				: this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Chef, just as getItemId does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeCellViewHolder holder;

		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// is attached as the tag. The else branch depends on that tag when the view comes back.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.home_cell, null);
			holder = createViewHolderFromConvertView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeCellViewHolder) convertView.getTag();
		}
		try {
			// Because getCount adds at most one row, a position at or past items.size() can only
			// be the extra more row.
			if (position < this.items.size()) {
				HomeItem item = this.items.get(position);
				fillHolderFromItem(item, holder);
			} else {
				addMoreButton(holder);
			}
		} catch (OutOfMemoryError e) {
			// If showing an image runs out of memory, the error is logged and the row is returned
			// as far as it had been filled.
			Log.e("HomeChefListViewAdapter",
					"Out of memory creating imageview. Using empty view.",
					e);
		}

		return convertView;

	}

	protected void addMoreButton(HomeCellViewHolder holder) {
		holder.setToMoreImage();
	}

	protected void fillHolderFromItem(final HomeItem item,
			final HomeCellViewHolder holder) {

		// Rows are recycled, so visibility and background are reset here in case this view was
		// last used as the more cell.
		holder.title.setVisibility(View.VISIBLE);
		holder.subtitle.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.VISIBLE);
		holder.homeCellBackgroundImage
				.setBackgroundResource(R.drawable.home_frame_picture);

		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getSubtitle());

		try {

			// The cache key is derived from the image URL by the encoder that DownloadImageTask
			// provides.
			String cacheKey = DownloadImageTask.encodeURL(item.getImage());

			Bitmap bitmap = FoxlifeApplication.diskImageCache
					.getBitmap(cacheKey);

			int imageWidth = context.getResources().getDimensionPixelSize(
					R.dimen.home_cell_width);
			// Height keeps a 4:3 ratio. For a 200 px cell width it is 150, and the frame below
			// becomes 206 by 156, which is 6 px larger in each direction than the image.
			int imageHeight = (int) (imageWidth * 0.75);

			 LinearLayout.LayoutParams frameParams
			 = (LinearLayout.LayoutParams)holder.imageBackgroundLayout
			 .getLayoutParams();
			 frameParams.width = imageWidth + 6;
			 frameParams.height = imageHeight + 6;
			 holder.imageBackgroundLayout.setLayoutParams(frameParams);
			 
			 RelativeLayout.LayoutParams imageParams
			 = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
			 imageParams.height = imageHeight;
			 holder.image.setLayoutParams(imageParams);
			 
			holder.image
					.setScaleType(ImageView.ScaleType.FIT_XY);

			// On a cache miss the placeholder is shown and a download is queued. The URL is stored
			// as the view's tag first, because the task is built from the view alone.
			if (bitmap == null) {
				holder.image
						.setImageResource(R.drawable.default_img);
				holder.image.setTag(item.getImage());
				FoxlifeApplication
						.insert(new DownloadImageTask(
								holder.image));
			} else {
				holder.image.setTag(item.getImage());
				holder.image
						.setImageBitmap(bitmap);
			}

		} catch (Exception e) {

			// Any exception from the cache lookup, the layout-param casts or the task creation is
			// logged, and the row keeps the texts already set.
			if (e.getMessage() != null) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} else {
				Log.e("Error", "download task, catch doInBakcground");
			}
		}
	}

	/**
	 * Called only for a newly inflated row, so typefaces are applied once and recycled rows keep
	 * them.
	 */
	protected HomeCellViewHolder createViewHolderFromConvertView(
			View convertView) {
		HomeCellViewHolder holder = new HomeCellViewHolder();

		holder.image = ImageView.class.cast(convertView
				.findViewById(R.id.cell_async_image));
		holder.title = TextView.class.cast(convertView
				.findViewById(R.id.cell_title));
		holder.homeCellBackgroundImage = RelativeLayout.class
				.cast(convertView
						.findViewById(R.id.home_cell_background_frame));
		holder.subtitle = TextView.class.cast(convertView
				.findViewById(R.id.cell_subtitle));
		holder.imageBackgroundLayout = RelativeLayout.class.cast(convertView
				.findViewById(R.id.home_cell_background_frame));

		holder.title.setTypeface(FoxlifeApplication.getGothamBook());
		holder.subtitle.setTypeface(FoxlifeApplication.getGothamLight());

		holder.image
				.setScaleType(ImageView.ScaleType.FIT_XY);

		return holder;
	}

}
