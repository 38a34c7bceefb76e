/*
 * Before an onCreate method under the com.nordazo.android package runs in a class annotated with
 * ManagedBean, fills each DependencyBean-annotated field with the component the
 * ApplicationContainer holds for the named class. One aspect instance is built in the static
 * initializer and handed out by aspectOf; a failure during that construction is kept and reported
 * when aspectOf is called.
 */
package com.nordazo.android.commons.core.application.injection;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.util.ClassUtils;
import com.nordazo.android.commons.core.util.ReflectionUtils;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DependencyAspect {

	public static DependencyAspect ajc$perSingletonInstance = null;
	private final static Class<DependencyBean> DP_BEAN = DependencyBean.class;

    /**
     * Holds whatever postClinit threw, or null, so that it can be passed as the cause of
     * NoAspectBoundException.
     */
    private static final Throwable initFailureCause;

    static {
         Throwable cause = null;
         try {
              postClinit();
         } catch(Throwable ex) {
              cause = ex;
         }
         initFailureCause = cause;
    }

    private static void postClinit() {
         DependencyAspect.ajc$perSingletonInstance = new DependencyAspect();
    }

    public static DependencyAspect aspectOf() {
         if (DependencyAspect.ajc$perSingletonInstance == null) {
              throw new NoAspectBoundException("com.nordazo.android.commons.core.application.injection.DependencyAspect", initFailureCause);
         }
         
         return DependencyAspect.ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
         return DependencyAspect.ajc$perSingletonInstance != null;
    }

    @Pointcut("within(@com.nordazo.android.commons.core.application.injection.ManagedBean *)")
    public void annotatedJavaClass() { } 

    @Pointcut("execution(* com.nordazo.android..*onCreate(..))")
    public void methodToBePickedOut() { } 

    /**
     * Both pointcuts must match: the join point is an onCreate execution and lies inside a
     * ManagedBean-annotated type.
     */
    @Before("methodToBePickedOut() && annotatedJavaClass()")
	public void injectDependency(JoinPoint thisJoinPoint) {

    	final Object target = thisJoinPoint.getTarget();
        ReflectionUtils.doWithAnnotatedFields(target.getClass(), DP_BEAN,  new ReflectionUtils.FieldCallback() {
			@Override
			public void doWith(Field field) {
				// Obtain dependent component's name
				DependencyBean dpBean = field.getAnnotation(DP_BEAN);
	            // The component name is turned into a Class through ClassUtils.forName, using the
	            // class loader that loaded the target's class.
	            String className = dpBean.componentName();
	            ClassLoader classLoader = target.getClass().getClassLoader();
	            try {
	            	// find the corresponding class with the component's name
					Class<?> clazz = ClassUtils.forName(className, classLoader);
					// retrieve the dependency from the container and inject
					Object theDependency = ApplicationContainer.getInstance().getComponent(clazz);
					System.out.println(theDependency.getClass());
					// inject the dependency to the field in the target object
		            field.setAccessible(true);
		            field.set(target, theDependency);
				} catch (Exception ex) {
					// A failure, such as an unresolvable name or a failed field write, surfaces as
					// a RuntimeException before the onCreate body runs.
					throw new RuntimeException(ex);
				} 
			}
        });
	}
}
