package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.core.vw1;

public final class AnnotationHolder implements Marker {

    @Retention(RetentionPolicy.SOURCE)
    @vw1
    public @interface SourceOnly {
    }
}
