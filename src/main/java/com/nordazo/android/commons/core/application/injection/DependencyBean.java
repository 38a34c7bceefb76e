package com.nordazo.android.commons.core.application.injection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime because DependencyAspect reads componentName by reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface DependencyBean {

	/**
	 * The name of the component that will be injected
	 */
	String componentName();

}
