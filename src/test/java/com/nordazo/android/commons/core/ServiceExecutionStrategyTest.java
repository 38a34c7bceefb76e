package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordazo.android.commons.core.concurrent.ThreadPool;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.service.executor.DefaultServiceExecutionStrategy;
import com.nordazo.android.commons.core.service.executor.PoolableServiceExecutionStrategy;
import com.nordazo.android.commons.core.service.executor.ServiceExecutionStrategy;
import com.nordazo.android.commons.core.service.executor.SyncServiceExecutorStrategy;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceExecutionStrategyTest {

	@Test
	public void eachStrategyHandsOverTheResultOrAServiceError() throws Exception {
		PoolableServiceExecutionStrategy poolable = new PoolableServiceExecutionStrategy();
		poolable.setPool(new ThreadPool());
		// Every strategy gets the same two calls: one that returns 42 and one that throws.
		ServiceExecutionStrategy[] strategies = { new AndroidServiceExecutionStrategy(), new DefaultServiceExecutionStrategy(),
				poolable, new SyncServiceExecutorStrategy() };
		for (ServiceExecutionStrategy strategy : strategies) {
			assertEquals(42, run(strategy, () -> 42));
			Object error = run(strategy, () -> {
				throw new IllegalStateException("broken");
			});
			// The exception must come back through onError as a ServiceError, not escape from
			// executeInBackground.
			assertTrue(strategy + " gave " + error, error instanceof ServiceError);
		}
	}

	private Object run(ServiceExecutionStrategy strategy, Callable<Object> callable) throws InterruptedException {
		final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
		strategy.executeInBackground(new ServiceExecutionListener() {
			public void onCallComplete(Object anObject) {
				results.add(anObject);
			}

			public void onError(ServiceError anError) {
				results.add(anError);
			}
		}, callable);
		// Anything posted to the main looper runs only when Robolectric idles it. Idle and wait up
		// to 500 × 10 ms, about 5 s, for an answer.
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Gives null after 1 s if nothing arrived, so the caller's assertion fails instead of
		// hanging.
		return results.poll(1, TimeUnit.SECONDS);
	}
}
