package elderex.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For use with @LeoPre to set the limitations on the acceptable range 
 * to a single contracted element
 * 
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface LeoPost {
	// Post-condition expression text; the default "true" imposes no constraint, and reflection can
	// read it at runtime.
	public String value() default "true";
}
