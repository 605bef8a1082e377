package com.valdevia.router.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An implementation of the service interfaces it names; the registrars put it in unnamed.ServiceRegistry. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
    /**
     * Retention is CLASS: the registrars read this from class files, and reflection at run time
     * does not see it.
     */
    Class<?>[] interfaces();

    boolean singleton() default false;
}
