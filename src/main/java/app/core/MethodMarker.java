/*
 * A marker annotation for methods, with no elements. CLASS retention keeps it in class files but
 * hides it from runtime reflection.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface MethodMarker {
    /* marker annotation */
}
