package com.rentevan.clean.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Must be kept at runtime, since PermissionRequester finds handlers by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    /**
     * Request code whose denied permission request invokes the annotated method.
     */
    int value();
}
