package com.nordazo.android.commons.core.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectionUtils {

	/**
	 * Action taken on each field found.
	 */
	public interface FieldCallback {
		void doWith(Field field);
	}

	private ReflectionUtils() {
	}

	/**
	 * It finds a method of the class or of its superclasses by name and parameter types.
	 * 
	 * @return the method, or null if there is none.
	 */
	public static Method findMethod(Class<?> aClass, String aName, Class<?>[] paramTypes) {
		for (Class<?> current = aClass; current != null; current = current.getSuperclass()) {
			for (Method method : current.getDeclaredMethods()) {
				if (method.getName().equals(aName) && Arrays.equals(method.getParameterTypes(), paramTypes)) {
					return method;
				}
			}
		}
		return null;
	}

	public static Object invokeMethod(Method aMethod, Object aTarget, Object[] args) {
		try {
			return aMethod.invoke(aTarget, args);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * It calls the callback with each field of the class and its superclasses that has the annotation.
	 */
	public static void doWithAnnotatedFields(Class<?> aClass, Class<? extends Annotation> anAnnotation, FieldCallback aCallback) {
		for (Class<?> current = aClass; current != null; current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (field.isAnnotationPresent(anAnnotation)) {
					aCallback.doWith(field);
				}
			}
		}
	}
}
