package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter with a value and its encoding, which is binary by default.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface EncodingParam {
    // Kept at runtime, so reflection on method parameters can read both encoding and value.
    String encoding() default "binary";

    String value() default "";
}
