package elderex.support;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For documenting pre-conditions by way of: no methods calls
 * on input parameters are allowed within this method 
 * nor may they be passed into other methods
 * except those indicated
 * 
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface LeoArgCheck {
    // Names the only methods allowed to use the annotated parameter; kept at runtime so reflection
    // can read it.
    public String value();
}
