/*
 * Shares one local server and its JSON data among the service tests, and turns the services'
 * listener callbacks into plain return values. data sets the proxy properties, starts the server
 * once and loads the data, and answer calls it before any service call. answer then runs the main
 * looper until a callback arrives; result and error check which kind came back, and list, find and
 * strings read the data.
 */
package com.nordazo.android.foxlife.core.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

/** The stand-in server for the tests, its data, and service calls waited for on the main looper. */
public final class StandIn {

	/**
	 * The port must match start(8090) and the http.proxyPort that data sets.
	 */
	public static final String BASE = "http://127.0.0.1:8090";
	/**
	 * Null when the port was already bound, so whileDown cannot stop that server.
	 */
	private static StandInServer server;
	/**
	 * Loaded once per class loader; the synchronized methods guard it.
	 */
	private static JSONObject data;

	/**
	 * Starts the stand-in once (another class loader of this JVM may have started it already) and sends
	 * requests for other hosts to it, as the proxy, each time: other tests may change that setting.
	 */
	public static synchronized JSONObject data() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1"); // for feed.theplatform.com
		System.setProperty("http.proxyPort", "8090");
		if (data == null) {
			start();
			// The resource must be on the test class path.
			try (InputStream in = StandIn.class.getClassLoader().getResourceAsStream("standin/data.json")) {
				data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return data;
	}

	private static void start() throws Exception {
		try {
			// A BindException means the port is taken; requests then still reach whatever server
			// holds it.
			server = StandInServer.start(8090);
		} catch (BindException e) {
			server = null;
		}
	}

	/** Runs a call while the stand-in is stopped. */
	public static synchronized void whileDown(Runnable call) throws Exception {
		data();
		assertTrue("the stand-in was started by another class loader", server != null);
		server.stop();
		try {
			call.run();
		} finally {
			// Restarts in finally so that later tests find the server up even when the call
			// throws.
			start();
		}
	}

	public static <T> T service(Class<T> type) {
		// The cast throws ClassCastException if the container gives a component of another type.
		return type.cast(ApplicationContainer.getInstance().getComponent(type));
	}

	/** What a service gives its listener: the result, or the ServiceError. */
	public static Object answer(Consumer<ServiceExecutionListener> call) {
		// The holder is final so the listener can set it, and atomic so the test thread sees a
		// value set on another thread.
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		try {
			// data runs first so the proxy and the server are ready before the call sends
			// requests; its checked exception is wrapped because a Consumer cannot throw one.
			data();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		call.accept(new ServiceExecutionListener() {
			public void onCallComplete(Object result) {
				answer.set(result);
			}

			public void onError(ServiceError error) {
				answer.set(error);
			}
		});
		// Up to 2000 rounds of 10 ms gives about 20 s; each round runs the callbacks posted to the
		// main looper, and the sleep lets background threads work. A null result counts as no
		// answer.
		for (int i = 0; i < 2000 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("no answer in 20 s", answer.get() != null);
		return answer.get();
	}

	@SuppressWarnings("unchecked")
	public static <T> T result(Consumer<ServiceExecutionListener> call) {
		Object answer = answer(call);
		if (answer instanceof ServiceError) {
			throw new AssertionError("service error", ((ServiceError) answer).getCause());
		}
		// Unchecked: a wrong T shows up as a ClassCastException where the caller assigns the
		// result.
		return (T) answer;
	}

	public static ServiceError error(Consumer<ServiceExecutionListener> call) {
		Object answer = answer(call);
		if (!(answer instanceof ServiceError)) {
			// fail throws, so the cast below runs only on a ServiceError.
			fail("no error but " + answer);
		}
		return (ServiceError) answer;
	}

	public static List<JSONObject> list(String name) throws Exception {
		// getJSONArray throws JSONException when the data has no array of that name.
		JSONArray array = data().getJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	public static JSONObject find(String name, String field, Object value) throws Exception {
		for (JSONObject object : list(name)) {
			// Compares string forms and gives the first match; a missing field reads as "" and
			// never matches a non-empty value.
			if (object.optString(field).equals(String.valueOf(value))) {
				return object;
			}
		}
		throw new AssertionError("no " + name + " with " + field + "=" + value);
	}

	public static List<String> strings(JSONArray array) {
		List<String> strings = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// optString turns numbers into text, e.g. 109 gives "109".
			strings.add(array.optString(i));
		}
		return strings;
	}
}
