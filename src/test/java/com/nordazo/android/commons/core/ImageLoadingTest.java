package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;

import com.nordazo.android.commons.core.image.ImageLoader;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

	private HttpServer server;
	private String url;

	@Before
	public void serveAnImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 64 × 48 PNG. Both tests ask for smaller sizes, so scaling shows: 32 × 24 keeps the
		// ratio, while 20 × 10 doesn't and must still come back exactly that size.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		HttpHandler image = exchange -> {
			// The length is sent up front, so the whole body must be written before close.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		};
		server.createContext("/chef.png", image);
		// the same image, half a second late
		server.createContext("/slow.png", exchange -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			image.handle(exchange);
		});
		// Without an executor the server handles one exchange at a time. The slow image would then
		// hold back the fast one that the overlapping-load test needs to finish first.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/chef.png";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void imageLoaderHandsOverTheImageScaledToTheSizeAsked() throws Exception {
		ImageLoader loader = new ImageLoader();
		loader.setServiceNotifier(new AndroidServiceExecutionStrategy());
		final AtomicReference<Object> result = new AtomicReference<Object>();
		loader.getImageAsync(new ServiceExecutionListener() {
			public void onCallComplete(Object anObject) {
				result.set(anObject);
			}

			public void onError(ServiceError anError) {
				result.set(anError);
			}
		}, url, 32, 24);
		waitFor(result);

		Bitmap image = (Bitmap) result.get();
		assertEquals(32, image.getWidth());
		assertEquals(24, image.getHeight());
	}

	@Test
	public void asyncImageViewShowsTheImageAndTellsItsListener() throws Exception {
		AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
		view.setCornerRadius(4);
		final AtomicReference<Object> loaded = new AtomicReference<Object>();
		view.loadImage(url, 20, 10, () -> loaded.set(Boolean.TRUE));
		waitFor(loaded);

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertNotNull(shown);
		assertEquals(20, shown.getWidth());
		assertEquals(10, shown.getHeight());

		// loaded again before an earlier load ends, it keeps the image of the last one; the tasks run side by
		// side, as AsyncTask runs them for a manifest that names no target SDK
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		final AtomicReference<Object> slow = new AtomicReference<Object>();
		// The slow load starts first and its listener is awaited, so both loads have ended by the
		// assertion. Width 30 shows the later load's image stays, even though the 40-wide one
		// arrived about 500 ms after it.
		view.loadImage(url.replace("chef", "slow"), 40, 20, () -> slow.set(Boolean.TRUE));
		view.loadImage(url, 30, 16);
		waitFor(slow);
		assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Idles the main looper between checks so work posted to it runs. It gives up after about 5 s
	 * (500 × 10 ms) and leaves the reference null, which then fails the test.
	 */
	private static void waitFor(AtomicReference<Object> result) throws InterruptedException {
		for (int i = 0; i < 500 && result.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
