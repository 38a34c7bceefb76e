/*
 * Adapter of a show's picture galleries, one row per Gallery with its title and default image.
 * Rows reuse recycled views, so every value and the tap listener are set again on each call. The
 * image is taken from the disk cache by encoded URL; otherwise a default image is shown and a
 * download task is queued.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.view.MediaGalleryPop;
import com.nordazo.android.foxlife.core.domain.Gallery;

import java.util.ArrayList;

/** Picture galleries of a show: a tap opens the gallery in a MediaGalleryPop. */
public class ShowPicsAdapter extends ArrayAdapter<Gallery> {
	/**
	 * Layout id inflated for each new row.
	 */
	private int resView;

	public ShowPicsAdapter(Context context, int textViewResourceId, ArrayList<Gallery> galleries) {
		super(context, textViewResourceId, galleries);
		resView = textViewResourceId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with the parent for layout parameters but not attached, as the list
			// attaches rows itself.
			view = LayoutInflater.from(getContext()).inflate(resView, parent, false);
		}
		final Gallery gallery = getItem(position);

		ImageView image = (ImageView) view.findViewById(R.id.async_image);
		TextView title = (TextView) view.findViewById(R.id.labelVideoName);

		title.setText(gallery.getTitle());
		title.setTypeface(FoxlifeApplication.getGothamBook());

		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(DownloadImageTask.encodeURL(gallery.getDefaultImage()));
		// The tag carries the URL of the image this row now shows, set before any download task
		// gets the view.
		image.setTag(gallery.getDefaultImage());
		if (bitmap == null) {
			// The default is set explicitly, since a recycled row would otherwise keep another
			// gallery's picture.
			image.setImageResource(R.drawable.default_img);
			FoxlifeApplication.insertList(new DownloadImageTask(image));
		} else {
			image.setImageBitmap(bitmap);
		}

		// Set on every call, so a recycled row opens its current gallery, not the one it showed
		// before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MediaGalleryPop(getContext(), gallery).show();
			}
		});
		return view;
	}
}
