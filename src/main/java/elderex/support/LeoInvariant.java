package elderex.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For specifying an invariant for a class; it should be 
 * something very simple
 * 
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LeoInvariant {
	// The default "true" makes an unspecified invariant always hold; reflection can read it at
	// runtime.
	public String value() default "true";
}
