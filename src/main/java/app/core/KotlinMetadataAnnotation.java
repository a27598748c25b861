package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker with no members, standing for {@code kotlin.Metadata}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KotlinMetadataAnnotation {}
