/*
 * Documented marker annotation for methods only. It is recorded in class files but not readable
 * through reflection, and is itself tagged MetadataMarker.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@MetadataMarker
public @interface MethodOnly {
}
