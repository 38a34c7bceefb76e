/*
 * Shows an image fetched by URL, scaled through BitmapUtils and optionally clipped to rounded
 * corners on a background AsyncTask, then set on the UI thread. Each load takes a ticket from the
 * loads counter, so when loads overlap only the newest may set its bitmap. The listener still
 * hears from every load, stale or failed ones included.
 */
package com.nordazo.android.commons.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordazo.android.commons.core.util.BitmapUtils;

/**
 * An ImageView that loads its image from an URL off the UI thread, at the size
 * asked and with rounded corners, and tells its listener when it has loaded.
 */
public class AsyncImageView extends ImageView {

	private int cornerRadius;
	/**
	 * Counts calls to loadImage; a finished task compares its own ticket with this to know whether
	 * a later load has started.
	 */
	private int loads;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerRadius(int aRadius) {
		this.cornerRadius = aRadius;
	}

	public void setImageSize(int aWidth, int anHeight) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			setLayoutParams(new ViewGroup.LayoutParams(aWidth, anHeight));
		} else {
			params.width = aWidth;
			params.height = anHeight;
			setLayoutParams(params);
		}
	}

	public void loadImage(String anUrl, int aWidth, int anHeight) {
		loadImage(anUrl, aWidth, anHeight, null);
	}

	public void loadImage(final String anUrl, final int aWidth, final int anHeight, final AsyncImageListener aListener) {
		final int load = ++loads;
		// An empty URL clears the image and calls the listener at once, on the caller's thread,
		// without starting a task.
		if (anUrl == null || anUrl.length() == 0) {
			setImageBitmap(null);
			if (aListener != null) {
				aListener.imageLoaded();
			}
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					// The radius is read here, in the background, so the value used is the one set
					// when this step runs; any exception becomes null, which leaves the current
					// image in place.
					return round(BitmapUtils.getScaledImageFromUri(anUrl, aWidth, anHeight));
				} catch (Exception ex) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// a later load of this view has its own image
				if (result != null && load == loads) {
					setImageBitmap(result);
				}
				if (aListener != null) {
					aListener.imageLoaded();
				}
			}
		}.execute();
	}

	private Bitmap round(Bitmap aBitmap) {
		if (aBitmap == null || cornerRadius <= 0) {
			return aBitmap;
		}
		Bitmap output = Bitmap.createBitmap(aBitmap.getWidth(), aBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, aBitmap.getWidth(), aBitmap.getHeight()), cornerRadius, cornerRadius, paint);
		// SRC_IN keeps the image's pixels only where the rounded rectangle was drawn, so the
		// corners outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(aBitmap, 0, 0, paint);
		return output;
	}
}
