/*
 * Loads a bitmap from a URL without blocking the caller. Each request wraps the URL and target
 * size in a one-shot callable. The inherited run method hands that callable to the service's
 * execution strategy. The strategy later passes the scaled bitmap, or a ServiceError, to the
 * listener.
 */
package com.nordazo.android.commons.core.image;

import android.graphics.Bitmap;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.util.BitmapUtils;

import java.util.concurrent.Callable;

public class ImageLoader extends AbstractService
{

	public void getImageAsync(ServiceExecutionListener aListener, String anImageUrl, int aWidth, int anHeight)
	{
		run(new ServiceImageCallable(anImageUrl,aWidth, anHeight), aListener);
	}

	@Deprecated
	public void getImageAsyncWithCache(ServiceExecutionListener aListener, String anImageUrl, int aWidth, int anHeight)
	{

	}

	@Deprecated
	public void getImageAsync(ServiceExecutionListener aListener, String anImageUrl)
	{
		run(new ServiceImageCallable(anImageUrl), aListener);
	}

	private static class ServiceImageCallable implements Callable<Object>
	{
		private String url;
		private int width = 0;
		private int height = 0;

		public ServiceImageCallable(String anUrl)
		{
			this.url = anUrl;
		}

		public ServiceImageCallable(String anUrl, int aWidth, int anHeight)
		{
			this.url = anUrl;
			this.width = aWidth;
			this.height = anHeight;
		}

		@Override
		public Object call() throws Exception
		{

			Bitmap result = BitmapUtils.getScaledImageFromUri(url, width, height);

			// Drops the URL and size once the bitmap has been produced, so the callable keeps no
			// request data after it runs.
			url = null;
			width = 0;
			height= 0;

			return result;
		}
	}
}
