package elderex.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For use with @LeoPost  
 * var should be a function of String with runtime-valued parameters
 * that can be evaluated in the context of a call to the @LeoPre'ed method.
 * That is, pre-conditions can be in the form nonZero in (nonZero / 6 < 10)
 * where nonZero is the name of a parameter passed to that method and not
 * just a primitive-valued expression like (10 < 6)
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface LeoPre {
	// Expression over the method's parameter names, e.g. "nonZero / 6 < 10"; the default "true"
	// accepts any call. Unlike the others, it is not @Documented.
	public String value() default "true";
}
