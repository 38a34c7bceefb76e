/*
 * Loads a class by name through a given loader, running its static initializers.
 */
package com.nordazo.android.commons.core.util;

public final class ClassUtils {

	private ClassUtils() {
	}

	public static Class<?> forName(String aClassName, ClassLoader aClassLoader) throws ClassNotFoundException {
		return Class.forName(aClassName, true, aClassLoader);
	}
}
