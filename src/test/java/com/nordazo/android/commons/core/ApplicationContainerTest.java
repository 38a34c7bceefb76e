package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.commons.core.application.injection.DependencyAspect;
import com.nordazo.android.commons.core.application.injection.DependencyBean;
import com.nordazo.android.commons.core.application.injection.ManagedBean;
import com.nordazo.android.commons.core.concurrent.ThreadPool;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.PoolableServiceExecutionStrategy;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationContainerTest {

	/**
	 * One pool instance, so assertSame can tell a kept singleton from a new instance.
	 */
	private static final ThreadPool POOL = new ThreadPool(1);

	@ManagedBean
	public static class Screen {
		@DependencyBean(componentName = "com.nordazo.android.commons.core.concurrent.ThreadPool")
		private ThreadPool pool;
	}

	@ManagedBean
	public static class MisnamedScreen {
		/**
		 * No class of this name exists in that package. The test expects the
		 * ClassNotFoundException that follows.
		 */
		@DependencyBean(componentName = "com.nordazo.android.commons.core.concurrent.Pool")
		private ThreadPool pool;
	}

	/**
	 * The container is process-wide, so these registrations are made once and stay for every test
	 * in the class.
	 */
	@BeforeClass
	public static void register() {
		Container container = ApplicationContainer.getInstance();
		container.addSingletonComponent(POOL);
		container.addComponent(PoolableServiceExecutionStrategy.class);
	}

	@Test
	public void fillsSettersOfComponentsAndKeepsSingletons() throws Exception {
		Container container = ApplicationContainer.getInstance();
		assertSame(POOL, container.getComponent(ThreadPool.class));

		// the strategy can only run its task on the pool the container handed to its setter
		PoolableServiceExecutionStrategy strategy = (PoolableServiceExecutionStrategy) container.getComponent(PoolableServiceExecutionStrategy.class);
		final LinkedBlockingQueue<Object> result = new LinkedBlockingQueue<Object>();
		strategy.executeInBackground(new ServiceExecutionListener() {
			public void onCallComplete(Object anObject) {
				result.offer(anObject);
			}

			public void onError(ServiceError anError) {
				result.offer(anError);
			}
		}, new Callable<Object>() {
			public Object call() {
				return "done";
			}
		});
		// poll waits at most 10 s. A task never run, or run on no pool, leaves null and fails
		// here.
		assertEquals("done", result.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aspectInjectsDependencyBeansOfManagedBeans() {
		final Screen screen = new Screen();
		// The proxy answers getTarget with the screen and returns null for every other JoinPoint
		// method.
		JoinPoint joinPoint = (JoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { JoinPoint.class },
				(proxy, method, args) -> method.getName().equals("getTarget") ? screen : null);

		DependencyAspect.aspectOf().injectDependency(joinPoint);

		assertSame(POOL, screen.pool);
		// a component name of no class is an error, not a screen left without its dependency
		try {
			DependencyAspect.aspectOf().injectDependency((JoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { JoinPoint.class }, (proxy, method, args) -> new MisnamedScreen()));
			fail();
		} catch (RuntimeException expected) {
			assertEquals(ClassNotFoundException.class, expected.getCause().getClass());
		}
	}
}
