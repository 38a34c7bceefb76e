/*
 * Contract for registering components by class or as ready instances, and for looking them up by
 * class.
 */
package com.nordazo.android.commons.core.application.container;

public interface Container {

	public abstract Object getComponent(Class<?> component);

	public abstract void addComponent(Class<?> key);

	public abstract void addSingletonComponent(Class<?> key);

	public abstract void addSingletonComponent(Object object);

}
