package com.valdevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A module app (unnamed.BaseVApp); lower priorities start first. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VirtualApp {
    /**
     * Defaults to 0; runtime retention lets it be read by reflection.
     */
    int priority() default 0;
}
