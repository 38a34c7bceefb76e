/*
 * Holds one process-wide PicoContainer, created when the class loads, that builds components with
 * setter injection and offers registration and lookup through the Container interface.
 */
package com.nordazo.android.commons.core.application.container;

import org.picocontainer.Characteristics;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.injectors.SetterInjection;

public class ApplicationContainer implements Container {

	protected static Container instance = new ApplicationContainer();
	protected MutablePicoContainer container;
	
	private ApplicationContainer() {
		super();
		container = new DefaultPicoContainer(new SetterInjection());
	}

	public static Container getInstance() {
		return instance;
	}

	@Override
	public Object getComponent(Class<?> component) {
		return container.getComponent(component);
	}

	@Override
	public void addComponent(Class<?> component) {
		container.addComponent(component);
	}

	@Override
	public void addSingletonComponent(Class<?> component) {
		try {
			// The class needs an accessible no-argument constructor; the checked exceptions of
			// newInstance are wrapped in a RuntimeException.
			addSingletonComponent(component.newInstance());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void addSingletonComponent(Object object) {
		// The CACHE characteristic makes the container return this same registered object on every
		// lookup.
		container.as(Characteristics.CACHE).addComponent(object);
	}

}
