/*
 * Holds the id of the last opened notification. On logActivity, it sends that id on a new thread
 * to a URL built by formatting the URL-encoded id into the notification.log.url setting. Failures
 * are only logged.
 */
package com.valroto.android.foxlife.phone.utils.pusher;

import android.util.Log;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

/**
 * Avisa al servidor del canal que el usuario abrio una notificacion.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	private static String notificationId;

	private ServerUtilities() {
	}

	public static void setNotificationId(String id) {
		notificationId = id;
	}

	public static void logActivity() {
		// The id is copied before the thread starts, so a later setNotificationId does not change
		// which notification this call reports.
		final String id = notificationId;
		new Thread(new Runnable() {
			public void run() {
				try {
					Configuration configuration = (Configuration) ApplicationContainer.getInstance().getComponent(Configuration.class);
					WebserviceProvider provider = (WebserviceProvider) ApplicationContainer.getInstance().getComponent(WebserviceProvider.class);
					// If no id was set, encoding null throws, and the catch below logs the
					// failure.
					String url = new Formatter(Locale.US).format(configuration.getValue("notification.log.url"), URLEncoder.encode(id, "UTF-8")).toString();
					// The answer is closed unread; only making the request matters here.
					InputStream answer = provider.loadResource(url, 10000);
					answer.close();
					Log.i(TAG, "Notificacion " + id + " registrada");
				} catch (Exception e) {
					Log.e(TAG, "No se pudo registrar la notificacion " + id, e);
				}
			}
		}).start();
	}
}
