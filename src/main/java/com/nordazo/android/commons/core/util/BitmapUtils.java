package com.nordazo.android.commons.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * It downloads an image and scales it to the given size (a size of 0 keeps the image's own).
	 */
	public static Bitmap getScaledImageFromUri(String anUri, int aWidth, int anHeight) throws IOException {
		InputStream is = new URL(anUri).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null || aWidth <= 0 || anHeight <= 0) {
				return bitmap;
			}
			return Bitmap.createScaledBitmap(bitmap, aWidth, anHeight, true);
		} finally {
			is.close();
		}
	}
}
