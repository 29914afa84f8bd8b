package com.rentevan.clean.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for the reflective lookup; used on methods taking no parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRationale {
    /**
     * Request code for which the annotated method shows the rationale for the permission.
     */
    int value();
}
